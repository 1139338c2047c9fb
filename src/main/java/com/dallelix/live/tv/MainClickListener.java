/*
 * Sends each click to MainActivity according to the clicked view's id, covering the player
 * buttons, the settings dialog's radio items and the preference buttons. Most branches are a
 * single call. The favourite toggle also edits the in-memory FAV_0 groups itself, so the panel
 * shows the change without reading the groups again.
 */
package com.dallelix.live.tv;

import android.view.View;
import android.widget.Toast;

import com.dallelix.live.tv.domain.VideoEntity;
import com.dallelix.live.tv.domain.VideoType;
import java.util.ArrayList;

/**
 * Clicks of the on-screen buttons, the settings dialog (radio_ratio toggles the favourite) and
 * the preferences dialog.
 */
class MainClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.player_prev) {
            activity.previousProgram();
        } else if (id == R.id.player_next) {
            activity.nextProgram();
        } else if (id == R.id.player_channel) {
            activity.showGroupPanel();
            activity.scheduleMenuHide();
        } else if (id == R.id.radio_ratio) {
            toggleFavorite();
        } else if (id == R.id.radio_scale) {
            activity.settingsDialog.dismiss();
            activity.showMenuDialog();
        } else if (id == R.id.radio_fav) {
            activity.settingsDialog.dismiss();
            // Resets the group selection so the panel opens on the group at index 0 rather than on
            // the last one viewed.
            activity.groupIndex = 0;
            activity.showGroupPanel();
        } else if (id == R.id.scale_bt) {
            activity.cycleLayout(v, false);
        } else if (id == R.id.decode_bt) {
            activity.changeDecodeMode(false);
        } else if (id == R.id.update_bt) {
            activity.checkUpdateNow();
        } else if (id == R.id.about_bt) {
            Toast.makeText(activity, activity.getString(R.string.main_version) + activity.prefs.getVersionName(), Toast.LENGTH_LONG).show();
        } else if (id == R.id.reset_bt) {
            activity.resetSettings();
        }
    }

    /**
     * Adds or removes the current channel in the favourites table, updates the dialog and reloads
     * the groups, whose FAV_0 group is built from that table.
     */
    private void toggleFavorite() {
        // A click made when there is no channel list, or when the index is out of range, returns
        // without changing anything.
        if (activity.channels == null || activity.channelIndex < 0 || activity.channelIndex >= activity.channels.size()) {
            return;
        }
        VideoEntity channel = (VideoEntity) activity.channels.get(activity.channelIndex);
        boolean favorite = activity.recordStore.isFav(channel.getVideoId());
        if (favorite) {
            activity.recordStore.delete(channel.getVideoId());
        } else {
            activity.recordStore.save(channel.getVideoId());
        }
        // favorite still holds the state from before the toggle, so its negation is the new state.
        activity.setFavoriteState(!favorite);
        // Every group keyed FAV_0 is edited, not only the first one found.
        for (Object o : activity.groups) {
            VideoType group = (VideoType) o;
            if (!"FAV_0".equals(group.getTypeKeyword()) || group.getVideos() == null) {
                continue;
            }
            // The loop walks backwards so that removing at i does not shift entries it has yet to
            // visit. It also drops every duplicate of the id, so after a removal-then-add the
            // channel appears exactly once, at the end.
            for (int i = group.getVideos().size() - 1; i >= 0; i--) {
                if (channel.getVideoId().equals(group.getVideos().get(i).getVideoId())) {
                    group.getVideos().remove(i);
                }
            }
            if (!favorite) {
                // A copy is added so that setting the type to FAV_0 leaves the original entry in
                // its own group unchanged.
                VideoEntity copy = new VideoEntity();
                copy.setVideoId(channel.getVideoId());
                copy.setVideoName(channel.getVideoName());
                copy.setVideoNo(channel.getVideoNo());
                copy.setOrderNo(channel.getOrderNo());
                copy.setUrlStr(channel.getUrlStr());
                copy.setVideoType("FAV_0");
                group.getVideos().add(copy);
            }
        }
        // The groups are handed over in a new list holding the same, now edited, group objects.
        activity.applyChannelGroups(new ArrayList(activity.groups));
    }
}
