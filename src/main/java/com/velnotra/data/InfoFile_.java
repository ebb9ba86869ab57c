/*
 * Gives typed access to the private "InfoFile" SharedPreferences file, with one reader method for
 * each key declared in InfoFile and a nested editor that holds the same keys. Reads go through the
 * returned field objects, which fall back to the listed default when the key is absent. Writes
 * start with edit(), chain puts on the editor and reach the file only once the editor is applied.
 * The reader and the editor must agree on every key string and value type, since a value stored as
 * one type and read as another fails at read time.
 */
package com.velnotra.data;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * The reader methods hold no state of their own; each call passes a key and a default to the
 * helper's field factory.
 */
public final class InfoFile_
    extends SharedPreferencesHelper
{


    /**
     * MODE_PRIVATE keeps the file to this app, and every instance, whatever context it is built
     * from, opens the same "InfoFile" store.
     */
    public InfoFile_(Context context) {
        super(context.getSharedPreferences("InfoFile", Context.MODE_PRIVATE));
    }

    /**
     * Each call returns a new editor over the same preferences, so a chain of puts should stay on
     * one returned editor until that editor is applied.
     */
    public InfoFileEditor_ edit() {
        return new InfoFileEditor_(getSharedPreferences());
    }

    /**
     * The key strings are the stored names, and renaming one, even to change its spelling, makes
     * the reader miss every value saved under the old key and return the default.
     */
    public IntPrefField userId() {
        return intField("userId", 0);
    }

    public StringPrefField username() {
        return stringField("username", "");
    }

    public StringPrefField userPassword() {
        return stringField("userPassword", "");
    }

    public StringPrefField userToken() {
        return stringField("userToken", "");
    }

    public StringPrefField userRealname() {
        return stringField("userRealname", "");
    }

    public StringPrefField userNickname() {
        return stringField("userNickname", "");
    }

    public StringPrefField userAvater() {
        return stringField("userAvater", "");
    }

    public StringPrefField userIdCard() {
        return stringField("userIdCard", "");
    }

    public StringPrefField openId() {
        return stringField("openId", "");
    }

    /**
     * userSex, userMarital and loginType default to 0 like userId, so a read cannot tell a stored
     * 0 from a missing key.
     */
    public IntPrefField userSex() {
        return intField("userSex", 0);
    }

    public IntPrefField userMarital() {
        return intField("userMarital", 0);
    }

    public IntPrefField loginType() {
        return intField("loginType", 0);
    }

    public StringPrefField userMobile() {
        return stringField("userMobile", "");
    }

    /**
     * Boolean keys default to false, so an unset flag and one written as false read the same.
     */
    public BooleanPrefField userAutoLogin() {
        return booleanField("userAutoLogin", false);
    }

    public BooleanPrefField userLogined() {
        return booleanField("userLogined", false);
    }

    public BooleanPrefField userNewsSubscribed() {
        return booleanField("userNewsSubscribed", false);
    }

    public BooleanPrefField autoLocate() {
        return booleanField("autoLocate", false);
    }

    public BooleanPrefField isAlreadyUse() {
        return booleanField("isAlreadyUse", false);
    }

    /**
     * String keys default to the empty string, so an unset key reads as "" rather than null.
     */
    public StringPrefField userNewsSubscribedContent() {
        return stringField("userNewsSubscribedContent", "");
    }

    public StringPrefField userNewsCollect() {
        return stringField("userNewsCollect", "");
    }

    public StringPrefField pkName() {
        return stringField("pkName", "");
    }

    /**
     * pkScore is the only int in the PK group, and its editor field must also be an int field.
     */
    public IntPrefField pkScore() {
        return intField("pkScore", 0);
    }

    public StringPrefField pkAvater() {
        return stringField("pkAvater", "");
    }

    public BooleanPrefField pkFinish() {
        return booleanField("pkFinish", false);
    }

    public StringPrefField bpUserId() {
        return stringField("bpUserId", "");
    }

    public StringPrefField bpChannelId() {
        return stringField("bpChannelId", "");
    }

    public StringPrefField reserveRealname() {
        return stringField("reserveRealname", "");
    }

    public StringPrefField reserveIdcard() {
        return stringField("reserveIdcard", "");
    }

    public StringPrefField urlService() {
        return stringField("urlService", "");
    }

    public StringPrefField uVids() {
        return stringField("uVids", "");
    }

    public StringPrefField uPwd() {
        return stringField("uPwd", "");
    }

    /**
     * The key text must match the editor's qestionAge entry exactly, while questionSex is stored
     * as an int.
     */
    public StringPrefField qestionAge() {
        return stringField("qestionAge", "");
    }

    public IntPrefField questionSex() {
        return intField("questionSex", 0);
    }

    public StringPrefField physicalEvaluateResult() {
        return stringField("physicalEvaluateResult", "");
    }

    public StringPrefField physicalEvaluateJson() {
        return stringField("physicalEvaluateJson", "");
    }

    public StringPrefField physicalEvaluateTime() {
        return stringField("physicalEvaluateTime", "");
    }

    public StringPrefField vid() {
        return stringField("vid", "");
    }

    /**
     * collects reads "" until it is first written through the editor's collects() below.
     */
    public StringPrefField collects() {
        return stringField("collects", "");
    }

    /**
     * This is a chained editor: each field method returns a typed editor field whose put returns
     * this editor, so several writes can be strung together before it is applied.
     */
    public static final class InfoFileEditor_
        extends EditorHelper<InfoFileEditor_>
    {

        /**
         * The constructor is package-private, so code outside this package gets editors only
         * through edit().
         */
        InfoFileEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        /**
         * The editor key strings mirror the reader keys above, and a key changed on one side only
         * writes values that the other side never reads.
         */
        public IntPrefEditorField<InfoFileEditor_> userId() {
            return intField("userId");
        }

        public StringPrefEditorField<InfoFileEditor_> username() {
            return stringField("username");
        }

        public StringPrefEditorField<InfoFileEditor_> userPassword() {
            return stringField("userPassword");
        }

        public StringPrefEditorField<InfoFileEditor_> userToken() {
            return stringField("userToken");
        }

        public StringPrefEditorField<InfoFileEditor_> userRealname() {
            return stringField("userRealname");
        }

        public StringPrefEditorField<InfoFileEditor_> userNickname() {
            return stringField("userNickname");
        }

        public StringPrefEditorField<InfoFileEditor_> userAvater() {
            return stringField("userAvater");
        }

        public StringPrefEditorField<InfoFileEditor_> userIdCard() {
            return stringField("userIdCard");
        }

        public StringPrefEditorField<InfoFileEditor_> openId() {
            return stringField("openId");
        }

        /**
         * Writes here must be ints to match the reader's intField for userSex; a mismatched type
         * fails when it is read.
         */
        public IntPrefEditorField<InfoFileEditor_> userSex() {
            return intField("userSex");
        }

        public IntPrefEditorField<InfoFileEditor_> userMarital() {
            return intField("userMarital");
        }

        public IntPrefEditorField<InfoFileEditor_> loginType() {
            return intField("loginType");
        }

        public StringPrefEditorField<InfoFileEditor_> userMobile() {
            return stringField("userMobile");
        }

        /**
         * userAutoLogin and userLogined are separate keys, so writing one leaves the other
         * unchanged.
         */
        public BooleanPrefEditorField<InfoFileEditor_> userAutoLogin() {
            return booleanField("userAutoLogin");
        }

        public BooleanPrefEditorField<InfoFileEditor_> userLogined() {
            return booleanField("userLogined");
        }

        public BooleanPrefEditorField<InfoFileEditor_> userNewsSubscribed() {
            return booleanField("userNewsSubscribed");
        }

        public BooleanPrefEditorField<InfoFileEditor_> autoLocate() {
            return booleanField("autoLocate");
        }

        public BooleanPrefEditorField<InfoFileEditor_> isAlreadyUse() {
            return booleanField("isAlreadyUse");
        }

        public StringPrefEditorField<InfoFileEditor_> userNewsSubscribedContent() {
            return stringField("userNewsSubscribedContent");
        }

        public StringPrefEditorField<InfoFileEditor_> userNewsCollect() {
            return stringField("userNewsCollect");
        }

        public StringPrefEditorField<InfoFileEditor_> pkName() {
            return stringField("pkName");
        }

        /**
         * The written value must be an int, in line with pkScore's reader field.
         */
        public IntPrefEditorField<InfoFileEditor_> pkScore() {
            return intField("pkScore");
        }

        public StringPrefEditorField<InfoFileEditor_> pkAvater() {
            return stringField("pkAvater");
        }

        public BooleanPrefEditorField<InfoFileEditor_> pkFinish() {
            return booleanField("pkFinish");
        }

        public StringPrefEditorField<InfoFileEditor_> bpUserId() {
            return stringField("bpUserId");
        }

        public StringPrefEditorField<InfoFileEditor_> bpChannelId() {
            return stringField("bpChannelId");
        }

        public StringPrefEditorField<InfoFileEditor_> reserveRealname() {
            return stringField("reserveRealname");
        }

        public StringPrefEditorField<InfoFileEditor_> reserveIdcard() {
            return stringField("reserveIdcard");
        }

        public StringPrefEditorField<InfoFileEditor_> urlService() {
            return stringField("urlService");
        }

        public StringPrefEditorField<InfoFileEditor_> uVids() {
            return stringField("uVids");
        }

        public StringPrefEditorField<InfoFileEditor_> uPwd() {
            return stringField("uPwd");
        }

        public StringPrefEditorField<InfoFileEditor_> qestionAge() {
            return stringField("qestionAge");
        }

        /**
         * questionSex is written as an int, while qestionAge above is written as a string.
         */
        public IntPrefEditorField<InfoFileEditor_> questionSex() {
            return intField("questionSex");
        }

        public StringPrefEditorField<InfoFileEditor_> physicalEvaluateResult() {
            return stringField("physicalEvaluateResult");
        }

        public StringPrefEditorField<InfoFileEditor_> physicalEvaluateJson() {
            return stringField("physicalEvaluateJson");
        }

        /**
         * physicalEvaluateTime is held as a string, so any time format is kept as written and is
         * not parsed here.
         */
        public StringPrefEditorField<InfoFileEditor_> physicalEvaluateTime() {
            return stringField("physicalEvaluateTime");
        }

        public StringPrefEditorField<InfoFileEditor_> vid() {
            return stringField("vid");
        }

        /**
         * This is the last key in both lists; adding a key means adding it to InfoFile, to the
         * reader methods and to this editor with the same string and type.
         */
        public StringPrefEditorField<InfoFileEditor_> collects() {
            return stringField("collects");
        }

    }

}
