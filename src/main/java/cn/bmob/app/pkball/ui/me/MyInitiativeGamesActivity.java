/*
 * Shows the games whose home team equals the "team" extra and whose state is 6, loaded by one Bmob
 * query when the activity starts. The query also fetches the linked team and player records, and a
 * successful result becomes the list's GamesAdapter; an error shows a toast carrying the server
 * message. Tapping a row passes the selected Game to GameDetailsActivity.
 */
package cn.bmob.app.pkball.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Game;
import cn.bmob.app.pkball.ui.adapter.GamesAdapter;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.app.pkball.ui.game.GameDetailsActivity;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

/**
 * 发起的比赛
 */
public class MyInitiativeGamesActivity extends BaseActivity implements View.OnClickListener {

    ListView mListView;
    /**
     * Set only after a successful query, so rows exist to tap only once it is present.
     */
    GamesAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_initiative_games);
        setTitle("发起的球赛");
        mListView = mAQuery.id(R.id.lv_events).getListView();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyInitiativeGamesActivity.this, GameDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("game", (Game) mAdapter.getItem(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        getMyInitiativeGames();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                defaultFinish();
                break;
            default:
                break;
        }
    }

    private void getMyInitiativeGames() {
        BmobQuery<Game> query = new BmobQuery<Game>();
        // The serializable team extra is matched directly against the home field.
        query.addWhereEqualTo("home", getIntent().getSerializableExtra("team"));
        query.addWhereEqualTo("state", 6);
        // The comma-separated pointer fields are fetched along with each game, so the adapter and
        // details screen receive those related objects.
        query.include("home,away,homePlayer,awayPlayer,founder,awayCaptain");
        query.findObjects(this, new FindListener<Game>() {
            @Override
            public void onSuccess(List<Game> list) {
                mAdapter=new GamesAdapter(mContext,list);
                mListView.setAdapter(mAdapter);
            }

            @Override
            public void onError(int i, String s) {
                // No adapter is set on error, so the list stays empty.
                showShortToast("查询失败：" + s);
            }
        });
    }
}
