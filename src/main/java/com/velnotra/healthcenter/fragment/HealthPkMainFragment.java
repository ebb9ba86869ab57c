/*
 * Menu of three comparison choices; each click sends the host a new empty Intent and a type
 * constant naming the comparison through EvalOnItemClickListener.
 */
package com.velnotra.healthcenter.fragment;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.velnotra.data.Constants;
import com.velnotra.healthcenter.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_health_pk_main)
public class HealthPkMainFragment extends BaseFragment {

	@ViewById
	GridView gvEvluatePK;
	private EvalOnItemClickListener clickListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// A host that does not implement EvalOnItemClickListener causes a ClassCastException here,
		// at attach time.
		clickListener = (EvalOnItemClickListener) activity;
	}

	@Click(R.id.rtvGoCityPk)
	void goCityPK() {
		// The Intent carries no data; the type constant alone tells the host which comparison was
		// picked.
		clickListener.onItemClick(new Intent(), Constants.TYPE_CITY_PK);

	}

	@Click(R.id.rtvGoFriendPk)
	void goFriendPK() {
		clickListener.onItemClick(new Intent(), Constants.TYPE_FRIENDS_PK);
	}

	@Click(R.id.rtvGoUserPk)
	void goPeersPK() {
		clickListener.onItemClick(new Intent(), Constants.TYPE_PEERS_PK);
	}

}
