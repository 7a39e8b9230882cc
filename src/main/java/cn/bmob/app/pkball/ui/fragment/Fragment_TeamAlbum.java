/*
 * Shows a team's photos in a four-column grid and lets the team's own page add photos or take back
 * an edited set. The photos list is handed to TeamPhotoAdapter and changed in place, so every
 * change is followed by refreshPhotos, which notifies the adapter and toggles the grid, hint text
 * and add buttons by count and mode. Results come back through onActivityResult: request 1 brings
 * kept and deleted photos, which are sent through BmobLabelService, while request 777 brings newly
 * picked photos, which raise the team record and go to the hosting TeamDetailsActivity. A team and
 * a mode, read from the arguments, must be present before any click runs.
 */
package cn.bmob.app.pkball.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.BmobLabelService;
import cn.bmob.app.pkball.support.utils.L;
import cn.bmob.app.pkball.support.utils.ToastUtil;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.app.pkball.ui.adapter.TeamPhotoAdapter;
import cn.bmob.app.pkball.ui.base.BaseFragment;
import cn.bmob.app.pkball.ui.me.PhotosActivity;
import cn.bmob.app.pkball.ui.me.TeamDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class Fragment_TeamAlbum extends BaseFragment implements View.OnClickListener {
    private RecyclerView     recyclerView;
    TeamPhotoAdapter         adapter;
    List<String> photos;
    View                     rootView;
    private MultiStateView   multiStateView;
    Team team;
    /**
     * Read from the "type" argument; only 1 shows the add-photo buttons and the upload prompt
     * text.
     */
    int type = 0;//0 : noedit , 1 : edit

    @Override
    public View createView() {
        rootView = View.inflate(getActivity(), R.layout.fragment_team_album, null);
        multiStateView = (MultiStateView) rootView.findViewById(R.id.multiStateView_team_album);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_team_album);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        return rootView;
    }

    @Override
    public void initData() {
        L.d("initData  --initData");
        photos = new ArrayList<>();
        // The adapter keeps this same list, so later addAll and clear calls show up after
        // notifyDataSetChanged.
        adapter = new TeamPhotoAdapter(photos);
        recyclerView.setAdapter(adapter);
        team = (Team) getArguments().getSerializable("team");
        type = getArguments().getInt("type");
        if (type == 0) {
            ((TextView) rootView.findViewById(R.id.tv_team_album)).setText("相册空空~");
        } else {
            ((TextView) rootView.findViewById(R.id.tv_team_album)).setText("哎呦,你的球队相册空空如也,赶紧来\n上传照片,让人更加了解你的队伍吧~");
        }
        if (team == null) {
            // With no team the state view is switched to state 1; the photo list stays empty, so
            // refreshPhotos then shows the empty hint.
            multiStateView.setViewState(1);
        }
        // Photos are copied into the local list, so later changes to it do not change
        // team.getPhoto().
        if (team != null && team.getPhoto() != null) photos.addAll(team.getPhoto());
        refreshPhotos();
    }

    public void addPhotos(List<String> newPhotos) {
        photos.addAll(newPhotos);
        refreshPhotos();
    }

    final void refreshPhotos() {
        adapter.notifyDataSetChanged();
        // With photos the grid and the second add button (edit mode only) show; with none the hint
        // area shows and the first add button appears only in edit mode.
        if (photos.size() > 0) {
            multiStateView.setVisibility(View.VISIBLE);
            if (type == 1) rootView.findViewById(R.id.iv_addphoto2).setVisibility(View.VISIBLE);
            else rootView.findViewById(R.id.iv_addphoto2).setVisibility(View.GONE);
            rootView.findViewById(R.id.ll_clues).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.iv_addphoto2).setVisibility(View.GONE);
            multiStateView.setVisibility(View.GONE);
            rootView.findViewById(R.id.ll_clues).setVisibility(View.VISIBLE);
            if (type == 1) rootView.findViewById(R.id.iv_addphoto).setVisibility(View.VISIBLE);
            else rootView.findViewById(R.id.iv_addphoto).setVisibility(View.GONE);
        }
    }

    @Override
    public void initListeners() {
        // Both add buttons route to onClick below; item clicks go to AlbumItemClickListener with a
        // reference to this fragment.
        adapter.setOnItemClickListener(new AlbumItemClickListener(this));
        rootView.findViewById(R.id.iv_addphoto).setOnClickListener(Fragment_TeamAlbum.this);
        rootView.findViewById(R.id.iv_addphoto2).setOnClickListener(Fragment_TeamAlbum.this);
    }

    /**
     * Set either by setClickListener or in onAttach when the host activity implements
     * View.OnClickListener.
     */
    private View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                if (data != null) {
                    ArrayList<String> leftPhotos = data.getStringArrayListExtra("images");//保留的相片
                    ArrayList<String> deletedPhotos = data.getStringArrayListExtra("delimages");//被删除的相片
                    // If the kept list is missing nothing changes, including no deletion update;
                    // otherwise the local list and team.photo are replaced before the deleted
                    // photos are sent.
                    if (leftPhotos != null) {
                        photos.clear();
                        adapter.notifyDataSetChanged();
                        photos.addAll(leftPhotos);
                        team.setPhoto(leftPhotos);
                        refreshPhotos();
                        uploadPhotos(deletedPhotos);
                    }
                }
            } else if (requestCode == 777) {
                if (data != null) {
                    List<String> newPhotos = data.getStringArrayListExtra("images");
                    if (newPhotos != null && newPhotos.size() > 0) {
                        // Each new photo adds 5 to the team record: a record of 20 with 3 new
                        // photos becomes 35, and a missing record becomes 15.
                        if (team.getRecord() != null) team.setRecord((int) (team.getRecord() + newPhotos.size() * 5));
                        else team.setRecord(newPhotos.size() * 5);
                        // When the team had no photo list the new list itself becomes team.photo;
                        // in either case the photos are also added to the separate local list.
                        if (team.getPhoto() != null) team.getPhoto().addAll(newPhotos);
                        else team.setPhoto(newPhotos);
                        photos.addAll(newPhotos);
                        refreshPhotos();
                        ((TeamDetailsActivity) getActivity()).updateTeam(team);
                    }
                }
            }
        }
    }

    /**
     * The team passed here already holds the kept photos set in onActivityResult, with the deleted
     * list sent alongside.
     */
    private void uploadPhotos(List<String> deletedPhotos) {
        //对照片 进行更新
        BmobLabelService.instance.updateTeamPhotos(getActivity(), team, deletedPhotos, new AlbumPhotoUpdateListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_addphoto2:
            case R.id.iv_addphoto:
                // Only a non-null photo list with 12 or more entries blocks the picker; a team
                // with no photo list may always add.
                if (team.getPhoto() != null && (team.getPhoto() == null || team.getPhoto().size() >= 12)) {
                    ToastUtil.show(getActivity(), "球队相册最多只能上传12张");
                    break;
                }
                //跳转至相册  选取相片图片
                Intent intent = new Intent(getActivity(), PhotosActivity.class);
                intent.putExtra("team", team);
                // Request code 777 routes the chosen images back to the matching branch in
                // onActivityResult.
                startActivityForResult(intent, 777);
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement View.OnClickListener only causes a logged error, and
            // clickListener keeps whatever value it had.
            clickListener = (View.OnClickListener) activity;
        } catch (Exception e) {
            L.e("msg :" + e);
        }
    }
}
