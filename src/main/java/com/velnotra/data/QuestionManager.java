/*
 * Reads and updates questionnaire rows in zytzbs_question, and inserts rows into answer, in the
 * asset database "zytzbs.db" from AssetsDatabaseManager. Each method fetches the manager, opens
 * the database, runs one or two statements and calls closeDatabase in finally, so no handle is
 * kept between calls. A selectitem of 0 marks an unanswered question: updateQuestion sets it,
 * resetAllQuestion clears it for every row, and the count, sex and list queries filter on it.
 * Exceptions inside the try blocks are printed and swallowed, so callers get 0, null or an empty
 * list.
 */
package com.velnotra.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velnotra.data.entity.PhysicalQuestion;

import java.util.ArrayList;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class QuestionManager {
	
	/**
	 * Reassigned at the start of every method; the value left after a call points at a database
	 * already passed to closeDatabase.
	 */
	private SQLiteDatabase sqLiteDatabase;
	private AssetsDatabaseManager dataMgr;

	public Integer getCount(){
		dataMgr = AssetsDatabaseManager.getManager();
		sqLiteDatabase=dataMgr.getDatabase("zytzbs.db");
		Cursor cursor = null;
		try {
			// Counts rows whose selectitem is not "0", that is, answered questions. Counting the
			// column skips NULLs, so rows with a NULL selectitem are left out too.
			cursor = sqLiteDatabase.rawQuery("SELECT count(q.selectitem) FROM zytzbs_question q WHERE q.selectitem<>?",new String[]{"0"});
			if(cursor.moveToNext()){
				return cursor.getInt(0);
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			if(cursor != null) cursor.close();
			dataMgr.closeDatabase("zytzbs.db");
		}
		// Reached when there is no row or the query throws, so a failure looks the same as zero
		// answers.
		return 0;
	}

	/**
	 * 获得性别
	 * @return  0 -未知 1是男 2是女
     */
	public int getSex(){
		dataMgr = AssetsDatabaseManager.getManager();
		sqLiteDatabase=dataMgr.getDatabase("zytzbs.db");
		Cursor cursor = null;
		try {
			cursor = sqLiteDatabase.rawQuery("SELECT count(*) FROM zytzbs_question q WHERE q.selectitem<>0 and q.xbsx='男'",new String[]{});
			// The '男' check runs first, so if answered rows exist for both values the result is 1.
			if(cursor.moveToNext() && cursor.getInt(0) > 0){
				return 1;
			}
			// The first cursor is closed here because the variable is reused. The finally block
			// then closes the second cursor.
			cursor.close();
			cursor = sqLiteDatabase.rawQuery("SELECT count(*) FROM zytzbs_question q WHERE q.selectitem<>0 and q.xbsx='女'",new String[]{});
			if(cursor.moveToNext() && cursor.getInt(0) > 0){
				return 2;
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			if(cursor != null) cursor.close();
			dataMgr.closeDatabase("zytzbs.db");
		}
		return 0;
	}
	
	/**
	 * Both ints are concatenated into the SQL; for example, qid 12 and selectitem 3 give "... set
	 * selectitem=3 where qid=12". Passing 0 marks the question unanswered again.
	 */
	public void updateQuestion(int qid,int selectitem){
		dataMgr = AssetsDatabaseManager.getManager();
		sqLiteDatabase=dataMgr.getDatabase("zytzbs.db");
		try {
			sqLiteDatabase.beginTransaction();
			sqLiteDatabase.execSQL("update zytzbs_question set selectitem="+selectitem+" where qid="+qid);
			sqLiteDatabase.setTransactionSuccessful();
			sqLiteDatabase.endTransaction();
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			dataMgr.closeDatabase("zytzbs.db");
		}
	}
	
	public void resetAllQuestion(){
		dataMgr = AssetsDatabaseManager.getManager();
		sqLiteDatabase=dataMgr.getDatabase("zytzbs.db");
		try {
			sqLiteDatabase.beginTransaction();
			// With no WHERE clause every row is cleared, so getCount and getSex return 0 until new
			// answers are stored.
			sqLiteDatabase.execSQL("update zytzbs_question set selectitem=0");
			sqLiteDatabase.setTransactionSuccessful();
			sqLiteDatabase.endTransaction();
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			dataMgr.closeDatabase("zytzbs.db");
		}
	}
	
	/**
	 * Returns null both when no row has that qid and when the query fails.
	 */
	public String getQuestionForQID(String qid){
		dataMgr = AssetsDatabaseManager.getManager();
		sqLiteDatabase=dataMgr.getDatabase("zytzbs.db");
		Cursor cursor = null;
		try {
			cursor = sqLiteDatabase.rawQuery("SELECT tcmquestion FROM zytzbs_question WHERE qid=?",new String[]{qid});
			if(cursor.moveToFirst()){
				return cursor.getString(cursor.getColumnIndex("tcmquestion"));
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			if(cursor != null) cursor.close();
			dataMgr.closeDatabase("zytzbs.db");
		}
		return null;
	}
	
	public ArrayList<PhysicalQuestion> getUnAnswerQuestions(String sex){
		dataMgr = AssetsDatabaseManager.getManager();
		sqLiteDatabase=dataMgr.getDatabase("zytzbs.db");
		Cursor cursor = null;
		ArrayList<PhysicalQuestion> list = new ArrayList<PhysicalQuestion>();
		try {
			// Matches '通用' rows plus the given xbsx value. String.valueOf turns a null sex into
			// the text "null", so only '通用' rows then match.
			cursor = sqLiteDatabase.rawQuery("SELECT q.qid,q.tcmquestion,q.sstz,q.selectitem FROM zytzbs_question q WHERE q.xbsx in ('通用',?) and selectitem=0",new String[]{String.valueOf(sex)});
			if(cursor!=null){
				while(cursor.moveToNext()){
					PhysicalQuestion question = new PhysicalQuestion();
					// Columns are read by position in SELECT order: qid to id, tcmquestion to
					// title, sstz to type, selectitem to selectedItem.
					question.setId(cursor.getInt(0));
					question.setTitle(cursor.getString(1));
					question.setType(cursor.getString(2));
					question.setSelectedItem(cursor.getInt(3));
					list.add(question);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			if(cursor != null) cursor.close();
			dataMgr.closeDatabase("zytzbs.db");
		}
		return list;
	}
	
	public ArrayList<PhysicalQuestion> getQuestionForSexList(String sex){
		dataMgr = AssetsDatabaseManager.getManager();
		sqLiteDatabase=dataMgr.getDatabase("zytzbs.db");
		Cursor cursor = null;
		ArrayList<PhysicalQuestion> list = new ArrayList<PhysicalQuestion>();
		try {
			// Same mapping without the selectitem filter, so answered and unanswered questions are
			// returned with their stored selection.
			cursor = sqLiteDatabase.rawQuery("SELECT qid,tcmquestion,sstz,selectitem from zytzbs_question where xbsx in ('通用',?)",new String[]{String.valueOf(sex)});
			if(cursor!=null){
				while(cursor.moveToNext()){
					PhysicalQuestion question = new PhysicalQuestion();
					question.setId(cursor.getInt(0));
					question.setTitle(cursor.getString(1));
					question.setType(cursor.getString(2));
					question.setSelectedItem(cursor.getInt(3));
					list.add(question);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			if(cursor != null) cursor.close();
			dataMgr.closeDatabase("zytzbs.db");
		}
		return list;
	}

	public void saveSelectedItem(String evluate){
		dataMgr = AssetsDatabaseManager.getManager();
		sqLiteDatabase=dataMgr.getDatabase("zytzbs.db");
		try {
			sqLiteDatabase.beginTransaction();
			// vid is given as NULL, and the string is bound into itemid.
			sqLiteDatabase.execSQL("insert into answer (vid,itemid)values(null,?)",new Object[]{String.valueOf(evluate)});
			sqLiteDatabase.setTransactionSuccessful();
			sqLiteDatabase.endTransaction();
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			dataMgr.closeDatabase("zytzbs.db");
		}
	}

}
