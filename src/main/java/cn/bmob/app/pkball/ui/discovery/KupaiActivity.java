/*
 * Shows one player's moment feed as a paged list under a profile header; the player comes from the
 * "player" extra. queryKupai fetches one page of that player's Moments, newest first, and the
 * inherited curPage counter decides whether the result replaces or extends the adapter. The list's
 * load-more callback and the error view's retry button both call it again. Tapping a row opens the
 * linked game or the moment's pictures; tapping the header avatar opens the player's details.
 */
package cn.bmob.app.pkball.ui.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Moments;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.presenter.MomentPresenter;
import cn.bmob.app.pkball.presenter.impl.MomentPresenterImpl;
import cn.bmob.app.pkball.support.utils.ImageLoadOptions;
import cn.bmob.app.pkball.support.utils.StringUtils;
import cn.bmob.app.pkball.support.view.CircleImageView;
import cn.bmob.app.pkball.support.view.EmptyLayout;
import cn.bmob.app.pkball.support.view.paginglistview.PagingListView;
import cn.bmob.app.pkball.ui.adapter.KupaiAdapter;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.app.pkball.ui.game.GameDetailsActivity;
import cn.bmob.app.pkball.ui.view.KuPaiView;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tandong.sa.n.b.d_2;

import java.util.ArrayList;
import java.util.List;

public class KupaiActivity extends BaseActivity implements View.OnClickListener, KuPaiView{
	KupaiAdapter mAdapter;
	PagingListView mListView;
	EmptyLayout mEmptyLayout;		
	MyUser mPlayer;
	MomentPresenter mMomentPresenter;
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_kupai);
		mMomentPresenter=new MomentPresenterImpl();
		createProgress();
		// mPlayer must be set before getListViewHeadView and queryKupai, because both read it.
		mPlayer=(MyUser) getIntent().getSerializableExtra("player");
		setTitle("酷拍");
		mListView=(PagingListView)mAQuery.id(R.id.lv_kupai).getView();
		// The header takes list position 0, which is why item clicks subtract one to reach the
		// adapter.
		mListView.addHeaderView(getListViewHeadView());
		mListView.setHasMoreItems(true);
		mListView.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                queryKupai();
            }
        });
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Clicks that come before the first page arrives, and clicks on the header itself,
				// are ignored.
				if (mAdapter==null||position<1) {
					return;
				}
				Moments moment=mAdapter.getItem(position-1);
				// Type 2 moments carry JSON content whose gameId field names the game to open.
				// Type 1 moments open their pictures: one image opens in photo mode, and several
				// open in album mode starting at the first.
				if (moment.getType()==2) {
					JsonObject json=(JsonObject) new JsonParser().parse(moment.getContent());
					Intent mIntent=new Intent(KupaiActivity.this, GameDetailsActivity.class);
					mIntent.putExtra("gameId", json.get("gameId").getAsString());
					mIntent.putExtra("fromAct", KupaiActivity.class.getSimpleName());
					startActivity(mIntent);
				}else if (moment.getType()==1) {
					if (moment.getImags()!=null&&moment.getImags().size()==1) {
						Intent imgIntent=new Intent(KupaiActivity.this,ImageBrowserActivity.class);
						imgIntent.putExtra("path", moment.getImags().get(0));
						// These literal extras match ImageBrowserActivity's IMAGE_TYPE and
						// TYPE_PHOTO constants.
						imgIntent.putExtra("image_type","image_photo");
						startActivity(imgIntent);
					}else if (moment.getImags()!=null&&moment.getImags().size()>1) {
						Intent imgIntent=new Intent(KupaiActivity.this,ImageBrowserActivity.class);
					    imgIntent.putStringArrayListExtra("pics", (ArrayList<String>)moment.getImags());
					    imgIntent.putExtra("position", 0);
					    imgIntent.putExtra("image_type","image_album");
						startActivity(imgIntent);
					}
				}
			}
		});
		mEmptyLayout=new EmptyLayout(this, mListView);
		mEmptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				queryKupai();
			}
		});
		queryKupai();
	}
	private void queryKupai2(){
	}
	
	final void queryKupai(){
		showLoadingDsp();
		BmobQuery<Moments> eq1 = new BmobQuery<Moments>();
		// Each call asks for limit rows after skipping curPage * limit of them, ordered by
		// descending createdAt. With limit 10 and curPage 2 it returns rows 21 to 30.
		eq1.addWhereEqualTo("publisher", mPlayer);
		eq1.setLimit(limit);
        eq1.setSkip(curPage * limit);
		eq1.order("-createdAt");
		eq1.findObjects(this, new FindListener<Moments>() {
            @Override
            public void onSuccess(List<Moments> list) {
            	if (list.size()>0) {
					if (curPage==0) {
						mAdapter=new KupaiAdapter(mContext, list);
						mListView.setAdapter(mAdapter);
					}else {
						mAdapter.getList().addAll(list);
						mAdapter.notifyDataSetChanged();
					}
					// curPage only advances when rows came back, so an empty page leaves the next
					// request at the same offset.
					curPage++;
				}else if (curPage==0) {
					// An empty first page installs an empty adapter, so mAdapter is never left null for
					// the click handler.
					mAdapter=new KupaiAdapter(mContext, list);
					mListView.setAdapter(mAdapter);
				}
            	// A short page, such as 7 rows against a limit of 10, tells the list there is
            	// nothing more to load.
            	if(list.size() < limit){
					mListView.onFinishLoading(false, null);
				}
            	dismissLoadingDsp();
            }
            @Override
            public void onError(int code, String msg) {
            	// On failure the message is toasted and the empty layout switches to its error
            	// state, whose button retries the same page.
            	showShortToast(msg);
            	mEmptyLayout.showError();
            	dismissLoadingDsp();
            }
        });
	}
	/**
	 * Builds the header from the player's nickname and avatar. The avatar is only loaded when its
	 * address is non-empty. The kupai strip is made visible, and its publish button opens
	 * PublishedMomentActivity.
	 */
	private View getListViewHeadView() {
		View mView = LayoutInflater.from(this).inflate(R.layout.include_squarenews_header,null);
		TextView mTexView=(TextView) mView.findViewById(R.id.tv_name);
		View innerClick=mView.findViewById(R.id.civ_img);
		innerClick.setOnClickListener(this);
		CircleImageView mAvatar=(CircleImageView) mView.findViewById(R.id.civ_img);
		mTexView.setText(mPlayer.getNick());
		if (!StringUtils.isEmpty(mPlayer.getAvatar())) {
			d_2.a().a(mPlayer.getAvatar(), mAvatar,ImageLoadOptions.getOptions());
		}
		View mKuPaiView=mView.findViewById(R.id.ll_kupai);
		mKuPaiView.setVisibility(View.VISIBLE);
		View publish=mView.findViewById(R.id.iv_publishedMoment);
		publish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(PublishedMomentActivity.class);
			}
		});
		return mView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.iv_back:
			defaultFinish();
			break;
		case R.id.civ_img:
			// The avatar click passes the whole player object under "user" to
			// PlayerDetailsActivity.
			Intent toPersonDetail=new Intent(KupaiActivity.this, PlayerDetailsActivity.class);
			Bundle toPersonBundle=new Bundle();
			toPersonBundle.putSerializable("user", mPlayer);
			toPersonDetail.putExtras(toPersonBundle);
			startActivity(toPersonDetail);
			break;
		}
	}

	/**
	 * Applies the same page rules as queryKupai's success callback to results delivered through
	 * the KuPaiView interface, but leaves the loading display untouched.
	 */
	@Override
	public void showKuPai(List<Moments> list) {
		if (list.size()>0) {
			if (curPage==0) {
				mAdapter=new KupaiAdapter(mContext, list);
				mListView.setAdapter(mAdapter);
			}else {
				mAdapter.getList().addAll(list);
				mAdapter.notifyDataSetChanged();
			}
			curPage++;
		}else if (curPage==0) {
			mAdapter=new KupaiAdapter(mContext, list);
			mListView.setAdapter(mAdapter);
		}
		if(list.size() < limit){
			mListView.onFinishLoading(false, null);
		}
	}
}
