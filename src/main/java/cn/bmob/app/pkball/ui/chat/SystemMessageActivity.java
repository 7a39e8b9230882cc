/*
 * Lists the system messages stored on the device, marks them all read when the screen opens, and
 * lets the user open, delete or answer them. onCreate runs initControl, initView and initData in
 * that order: the read flag is updated, the list and the multi-state view are wired, and then the
 * messages are loaded. A non-empty list switches to view state 0 and installs the adapter, while
 * an empty one shows state 2. Rows for a join request (command 1) carry agree and refuse buttons
 * that reply to the requesting player through agreeJoinTeam and refuseJoinTeam. Deletions change
 * mMessages, the same list given to the adapter, and then redraw the list.
 */
package cn.bmob.app.pkball.ui.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import cn.bmob.app.greendao.SystemMessage;
import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.app.pkball.support.utils.DBUtil;
import cn.bmob.app.pkball.support.utils.RongCloudUtils;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.support.utils.TimeUtil;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.app.pkball.ui.adapter.base.BaseRecyclerViewAdapter;
import cn.bmob.app.pkball.ui.adapter.base.SparseArrayViewHolder;
import cn.bmob.app.pkball.ui.adapter.listener.OnItemClickListener;
import cn.bmob.app.pkball.ui.adapter.listener.OnItemLongClickListener;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.app.pkball.ui.me.EventDetailsActivity;
import cn.bmob.v3.listener.UpdateListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageActivity extends BaseActivity {

  /**
   * Switches between content (0), empty (2) and the retry view (1), as set in this class.
   */
  MultiStateView mMultiStateView;
  RecyclerView mRecyclerView;
  SystemMessageAdapter mAdapter;
  /**
   * Null until initData runs. Each call to initData replaces it with a new list read from the
   * database.
   */
  List<SystemMessage> mMessages;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_system_message);

    initControl();
    initView();
    initData();
    setListener();
  }

  /**
   * Runs before initData in onCreate, so the read flag is updated before the messages are loaded.
   */
  @Override protected void initControl() {
    DBUtil.getInstance(this).updateSystemMessageRead();
  }

  @Override protected void initView() {
    initToolbar("系统消息");
    mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    LinearLayoutManager manager = new LinearLayoutManager(mContext);
    manager.setOrientation(LinearLayoutManager.VERTICAL);
    mRecyclerView.setLayoutManager(manager);

    mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
    // view state 1 holds the retry button
    mMultiStateView.getView(1)
        .findViewById(R.id.retry)
        .setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            // Shows state 3 before reloading. initData then moves the view to state 0 or state 2.
            mMultiStateView.setViewState(3);
            initData();
          }
        });
  }

  @Override protected void initData() {
    mMessages = DBUtil.getInstance(this).getAllSystemMessage();
    if (mMessages.size() > 0) {
      // state 0: content
      mMultiStateView.setViewState(0);
      // Each call, including a retry, builds a new adapter over the freshly loaded list and
      // attaches both listeners again.
      mAdapter = new SystemMessageAdapter(mMessages);
      mRecyclerView.setAdapter(mAdapter);
      mAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
        @Override public void onLongClick(View v, Object item) {
          deleteMessage((SystemMessage) item);
        }
      });

      mAdapter.setOnItemClickListener(new OnItemClickListener() {
        @Override public void onClick(View v, Object item) {
          final SystemMessage msg = (SystemMessage) item;
          try {
            // The data is parsed before the command is checked. If it is not valid JSON, the catch
            // prints the error and the tap does nothing, even for commands 4 to 7.
            final JSONObject jsonObject = new JSONObject(msg.getData());
            switch (msg.getCommand()) {
              // game and event notifications open the event details
              case 4:
              case 5:
              case 6:
              case 7:
                Intent intent = new Intent(mContext, EventDetailsActivity.class);
                // optString gives an empty string when eventId is missing, so a message with no
                // eventId still opens the details screen with "".
                intent.putExtra("eventId", jsonObject.optString("eventId"));
                startActivity(intent);
                break;
              default:
                break;
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      });
    } else {
      // state 2: empty
      mMultiStateView.setViewState(2);
    }
  }

  @Override protected void setListener() {

  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_system_message, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    // Both branches still fall through to the superclass, whose result is returned.
    if (id == R.id.action_remove) {
      deleteAllMessage();
    } else if (id == android.R.id.home) {
      finish(this);
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * The message is removed from the database only after the user confirms, then from the shared
   * list, and the adapter is told to redraw.
   */
  final void deleteMessage(final SystemMessage message) {
    new AlertDialog.Builder(this).setMessage("确定要删除这条信息吗？")
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        })
        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            DBUtil.getInstance(mContext).delSystemMessage(message);
            mMessages.remove(message);
            mAdapter.notifyDataSetChanged();
          }
        })
        .show();
  }

  private void deleteAllMessage() {
    // With nothing to clear, no dialog is shown at all.
    if (mMessages.size() == 0) return;
    new AlertDialog.Builder(this).setMessage("确定要清除全部消息吗？")
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        })
        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            DBUtil.getInstance(mContext).clearAllSysMessage();
            mMessages.clear();
            // The database and the in-memory list are both emptied, and the empty view is shown in
            // place of the list.
            mMultiStateView.setViewState(2);
          }
        })
        .show();
  }

  final void agreeJoinTeam(final String teamId, final String teamName, final String playerId, final Runnable onAdded) {
    // onAdded runs and the acceptance command is sent to the player only after the team update
    // succeeds; on failure nothing is sent and a toast says so.
    BmobSupport.instance.addPlayerToTeam(this, teamId, playerId, new UpdateListener() {
      @Override public void onSuccess() {
        onAdded.run();
        JSONObject jsonObject = new JSONObject();
        try {
          jsonObject.put("teamId", teamId);
          jsonObject.put("teamName", teamName);
        } catch (JSONException e) {
          e.printStackTrace();
        }
        // command 2: join request accepted
        RongCloudUtils.sendCommandMessage(mContext, playerId, 2, jsonObject.toString());
      }

      // The int code and the message from the failure are not used; the user only sees a generic
      // toast.
      @Override public void onFailure(int i, String s) {
        showShortToast("操作失败，请重试");
      }
    });
  }

  /**
   * The reply is sent right away with an empty JSON object as its payload, so no team details
   * reach the player.
   */
  final void refuseJoinTeam(String playerId) {
    JSONObject jsonObject = new JSONObject();
    // command 3: join request refused
    RongCloudUtils.sendCommandMessage(mContext, playerId, 3, jsonObject.toString());
  }

  /**
   * Builds each row's text and button visibility from the message's command and its JSON data.
   */
  class SystemMessageAdapter extends BaseRecyclerViewAdapter<SystemMessage, SparseArrayViewHolder> {

    public SystemMessageAdapter(List<SystemMessage> datas) {
      super(datas);
    }

    @Override protected void bindDataToItemView(SparseArrayViewHolder holder, final SystemMessage message) {
      try {
        // Used as the text for any command outside 1 to 7.
        String data = "系统消息";
        // If the data is not valid JSON, the catch skips all the binding below, including the date
        // and the avatar.
        final JSONObject jsonObject = new JSONObject(message.getData());
        switch (message.getCommand()) {
          case 1:
            // When teamName is missing, the fallback is used; for example, user A with no teamName
            // gives "A申请加入球队".
            data = message.getUserName() + "申请加入" + jsonObject.optString("teamName", "球队");
            // The buttons are shown only for command 1. Cases 2 to 7 hide them explicitly, but the
            // default case leaves a recycled row's buttons as they were.
            holder.setVisible(R.id.btn_agree, true);
            holder.setVisible(R.id.btn_refuse, true);
            holder.setOnClickListener(R.id.btn_agree, new View.OnClickListener() {
              @Override public void onClick(View v) {
                // The row is removed and marked processed, and the welcome sent, only once the team
                // update succeeds, so a failed addPlayerToTeam leaves the request to agree again.
                agreeJoinTeam(jsonObject.optString("teamId"), jsonObject.optString("teamName"), message.getUserId(), new Runnable() {
                  @Override public void run() {
                    removeItem(message);
                    message.setProcessed(true);
                    DBUtil.getInstance(mContext).updateSystemMessageState(message);

                    // teamPlayerCount falls back to 1 when the data lacks it.
                    RongCloudUtils.sendWelcomeNewPlayer(jsonObject.optString("teamId"), message.getUserId(),
                        message.getUserName(), message.getUserAvatar(), jsonObject.optInt("teamPlayerCount", 1));
                  }
                });
              }
            });
            holder.setOnClickListener(R.id.btn_refuse, new View.OnClickListener() {
              @Override public void onClick(View v) {
                // Unlike agree, refuse removes the row, sends the refusal and marks the message
                // processed at once, without waiting for any server result.
                removeItem(message);
                refuseJoinTeam(message.getUserId());
                message.setProcessed(true);
                DBUtil.getInstance(mContext).updateSystemMessageState(message);
              }
            });
            break;
          case 2:
            data = message.getUserName() + "同意了你的入队申请";
            holder.setVisible(R.id.btn_agree, false);
            holder.setVisible(R.id.btn_refuse, false);
            break;
          case 3:
            data = message.getUserName() + "拒绝了你的入队申请";
            holder.setVisible(R.id.btn_agree, false);
            holder.setVisible(R.id.btn_refuse, false);
            break;
          case 4:
            // The away team name defaults to an empty string, so the text still builds when the
            // field is missing.
            data = message.getUserName() + "发起了与你的队伍" + jsonObject.optString("awayTeamName", "") + "的比赛";
            holder.setVisible(R.id.btn_agree, false);
            holder.setVisible(R.id.btn_refuse, false);
            break;
          case 5:
            data = message.getUserName() + "报名参加了你的" + jsonObject.optString("eventTitle") + "活动";
            holder.setVisible(R.id.btn_agree, false);
            holder.setVisible(R.id.btn_refuse, false);
            break;
          case 6:
            data = jsonObject.optString("awayTeamName") + "报名了你的比赛";
            holder.setVisible(R.id.btn_agree, false);
            holder.setVisible(R.id.btn_refuse, false);
            break;
          case 7:
            // optInt gives 0 for a missing score. For example, hostScore 3 and awayScore 1 produce
            // "... 比分是 3 : 1", and missing scores read "0 : 0".
            data = jsonObject.optString("teamName") + "与我们球队的比赛结束，比分是 " + jsonObject.optInt("hostScore") + " : " + jsonObject.optInt("awayScore");
            holder.setVisible(R.id.btn_agree, false);
            holder.setVisible(R.id.btn_refuse, false);
            break;
          default:
            break;
        }
        holder.setText(R.id.tv_data, data);
        // The stored date is turned into display text by TimeUtil.parseDate.
        holder.setText(R.id.tv_date, TimeUtil.parseDate(message.getDate()));
        // With no avatar URL, the image view is left untouched, so a recycled row can keep an
        // earlier image.
        if (!StringUtil.isEmpty(message.getUserAvatar())) {
          holder.setCircleImgageByUrl(R.id.iv_avatar, message.getUserAvatar());
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    @Override public SparseArrayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Every row uses the same layout, whatever the viewType is.
      return new SparseArrayViewHolder(inflateItemView(parent, R.layout.listitem_system_message));
    }
  }
}
