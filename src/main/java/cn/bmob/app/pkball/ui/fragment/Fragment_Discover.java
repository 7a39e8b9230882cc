/*
 * Builds the discover tab: a header view with shortcut entries and an ad image, followed by a list
 * of active teams and active players. The view is inflated once and reused across onCreateView
 * calls. Data arrives through a chain: findData queries teams, its onEnd starts
 * findActivityPlayer, and that query's onEnd is the single place the adapter is told to redraw.
 * findAd runs alongside the chain and fills the header image. Item and header clicks open detail
 * or search screens.
 */
package cn.bmob.app.pkball.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.AdNews;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.presenter.TeamPresenter;
import cn.bmob.app.pkball.presenter.UserPresenter;
import cn.bmob.app.pkball.presenter.impl.TeamPresenterImpl;
import cn.bmob.app.pkball.presenter.impl.UserPresenterImpl;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.app.pkball.support.utils.ImageUtil;
import cn.bmob.app.pkball.support.utils.Utils;
import cn.bmob.app.pkball.ui.AdNewsDetailsActivity;
import cn.bmob.app.pkball.ui.adapter.DiscoverAdapter;
import cn.bmob.app.pkball.ui.adapter.PinnedHeaderItemDecoration;
import cn.bmob.app.pkball.ui.adapter.listener.OnItemClickListener;
import cn.bmob.app.pkball.ui.discover.FindPlayerActivity;
import cn.bmob.app.pkball.ui.discover.FindTeamActivity2;
import cn.bmob.app.pkball.ui.listener.OnObjectsResultListener;
import cn.bmob.app.pkball.ui.me.PlayerDynamicActivity;
import cn.bmob.app.pkball.ui.me.TeamDetailsActivity;
import cn.bmob.v3.BmobObject;
import cn.bmob.v3.listener.FindListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现
 */
public class Fragment_Discover extends Fragment implements View.OnClickListener{
	private Activity ctx;
	private View layout,header;
	private TextView mTvTitle;

	private RecyclerView mRecyclerView;
	DiscoverAdapter mAdapter;
	/**
	 * Mixed list in which plain BmobObject entries, labeled through their table name, are placed
	 * ahead of the Team or MyUser rows that follow them.
	 */
	List<BmobObject> mDatas=new ArrayList<BmobObject>();

	ImageView mAdImage;
	AdNews mAdNews;
	
	private TeamPresenter mTeamPresenter;
	private UserPresenter mUserPresenter;

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated layout is kept in a field and reused; only the first call builds views,
		// data and listeners.
		if (layout == null) {
			ctx = getActivity();
			layout = ctx.getLayoutInflater().inflate(R.layout.fragment_dicover, null);
			initViews();
			initData();
			setOnListener();
		} else {
			// A reused view may still be attached to the container from an earlier call; it is
			// detached first, because a view that already has a parent cannot be added to another.
			ViewGroup parent = (ViewGroup) layout.getParent();
			if (parent != null) {
				parent.removeView(layout);
			}
		}
		return layout;
	}

	private void initViews() {
		mTvTitle = (TextView)layout.findViewById(R.id.txt_title);
		mRecyclerView= (RecyclerView)layout.findViewById(R.id.recyclerView);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		mRecyclerView.addItemDecoration(new PinnedHeaderItemDecoration());
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());

		// Inflated against the recycler view with attachToRoot false, so it gets that parent's
		// layout params but is added to the screen only through the adapter.
		header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_discover_header,mRecyclerView,false);
		mAdImage = (ImageView)header.findViewById(R.id.iv_pic);
	}


	private void initData() {
		mTeamPresenter = new TeamPresenterImpl();
		mUserPresenter = new UserPresenterImpl();
		mTvTitle.setText(R.string.discover);

		// The list starts with one labeled entry before any query returns.
		BmobObject d1 = new BmobObject();
		d1.setTableName("活跃球队");
		mDatas.add(d1);

		mAdapter = new DiscoverAdapter(header,mDatas);
		mRecyclerView.setAdapter(mAdapter);
		findData();
		findAd();
	}


	private void setOnListener() {
		header.findViewById(R.id.tv_team).setOnClickListener(this);
		header.findViewById(R.id.tv_rival).setOnClickListener(this);
		header.findViewById(R.id.tv_coach).setOnClickListener(this);
		header.findViewById(R.id.tv_referee).setOnClickListener(this);
		mAdImage.setOnClickListener(this);

		// Labeled section entries are neither Team nor MyUser, so tapping them does nothing.
		mAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override public void onClick(View view, Object obj) {
				if(obj instanceof Team){
					Intent intent = new Intent(getActivity(), TeamDetailsActivity.class);
					intent.putExtra("team", (Team) obj);
					startActivity(intent);
				}else if(obj instanceof MyUser){
					Intent intent = new Intent(getActivity(), PlayerDynamicActivity.class);
					intent.putExtra("player", (MyUser) obj);
					Utils.startActivity(getActivity(),intent);
				}
			}
		});
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_pic:
				// mAdNews stays null until findAd gets at least one result, so taps on the image
				// before then are ignored.
				if(mAdNews!=null){
					Intent intent2 = new Intent(getActivity(),AdNewsDetailsActivity.class);
					intent2.putExtra("adNews",mAdNews);
					Utils.startActivity(getActivity(),intent2);
				}
				break;
			case R.id.tv_team:
				//找球队
				Utils.startActivity(getActivity(),FindTeamActivity2.class);
				break;
			case R.id.tv_rival:
				Utils.startActivity(getActivity(),FindPlayerActivity.class);
				break;
			case R.id.tv_coach:
				Utils.showShortToast(getActivity(),"即将开放，尽请期待");
				break;
			case R.id.tv_referee:
				Utils.showShortToast(getActivity(),"即将开放，尽请期待");
				break;
		}
	}

	private void findData() {
		mTeamPresenter.findActiveTeams(new OnObjectsResultListener<Team>() {
			@Override public void onStart() {

			}

			// Rows are only added here; the redraw waits for the player query's onEnd.
			@Override public void onSuccess(List<Team> result) {
				BmobObject d1 = new BmobObject();
				d1.setTableName("活跃球队");
				mDatas.add(d1);
				mDatas.addAll(result);
			}

			@Override public void onFailure(int code, String msg) {

			}

			// Starting the player query here keeps the two queries in sequence, so team rows are
			// added to mDatas before player rows.
			@Override public void onEnd() {
				findActivityPlayer();
			}
		});
	}

	final void findActivityPlayer() {
		mUserPresenter.findActivePlayer(new OnObjectsResultListener<MyUser>() {
			@Override public void onStart() {

			}

			@Override public void onSuccess(List<MyUser> result) {
				BmobObject d2 = new BmobObject();
				d2.setTableName("活跃球员");
				mDatas.add(d2);
				mDatas.addAll(result);
			}

			@Override public void onFailure(int code, String msg) {

			}

			@Override public void onEnd() {
				// This is the only notifyDataSetChanged for the list, so rows added by both
				// queries appear together in one redraw.
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 查询广告
	 */
	private void findAd(){
		// Only the first ad in the returned list is used.
		BmobSupport.instance.findAdInfo(getActivity(),1, new FindListener<AdNews>() {
			@Override
			public void onSuccess(List<AdNews> list) {
				// An empty result leaves mAdNews null and the image unchanged, and onError ignores
				// failures.
				if(list.size()>0){
					mAdNews = list.get(0);
					ImageUtil.displayImage(mAdNews.getFaceImage(),R.mipmap.def_img, mAdImage);
				}
			}

			@Override
			public void onError(int i, String s) {

			}
		});
	}
}
