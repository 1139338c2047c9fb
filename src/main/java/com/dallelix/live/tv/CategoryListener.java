/*
 * Rebuilds the child-category and channel columns of a ProgramPopup whenever the selected
 * top-level category changes. Each selection restarts the popup's timer, shows or removes the
 * channel-list header, then asks owner.controller for child categories. With children, it fills
 * the child column, picks a child row and loads that child's channels. Without children, it loads
 * the category's own channels and hides the child column. State is kept on the owner: adapters are
 * cleared and replaced there, and the headerShown flag set here moves the channel selection down
 * by one row.
 */
package com.dallelix.live.tv;

import android.view.View;
import android.widget.AdapterView;

import com.dallelix.live.tv.data.bean.Categoty;
import com.dallelix.live.tv.data.bean.Channel;
import com.dallelix.live.tv.utils.LogUtil;
import com.dallelix.live.tv.widget.ChannelAdapter;
import com.dallelix.live.tv.widget.ChildCategotyAdapter;

import java.util.List;

class CategoryListener implements AdapterView.OnItemSelectedListener {

    CategoryListener(ProgramPopup popup) {
        owner = popup;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.debug("categotySelectedListener");
        owner.restartTimer();
        // The adapter's item at the selected row is the Categoty; a null item leaves the columns
        // as they were, with only the timer restarted.
        Categoty category = (Categoty) parent.getAdapter().getItem(position);
        if (category != null) {
            // keyword 9000 shows the header view above the channel list
            if (category.getKeyword() == 9000) {
                // The adapter is detached before the header is added, since older ListView
                // versions reject addHeaderView once an adapter is set; a new channel adapter is
                // attached further down when channels exist.
                owner.channelList.setAdapter(null);
                owner.channelList.addHeaderView(owner.headerView);
                // headerShown is read below: while the header occupies row 0, the playing position
                // is shifted by one.
                owner.headerShown = true;
            } else {
                owner.channelList.removeHeaderView(owner.headerView);
                owner.headerShown = false;
            }

            int keyword = category.getKeyword();
            LogUtil.debug("keyword=" + keyword);
            List childCategories = owner.controller.getChildCategories(keyword);
            if (childCategories != null && childCategories.size() > 0) {
                // The child-category column is shown only while this category has children.
                owner.leftStub.setVisibility(View.VISIBLE);
                // The previous child adapter is emptied and detached before a fresh one is built,
                // so its rows are not carried over.
                if (owner.childCategoryAdapter != null) {
                    owner.childCategoryAdapter.clear();
                    owner.childCategoryAdapter = null;
                    owner.childCategoryList.setAdapter(null);
                }

                owner.childCategoryAdapter = new ChildCategotyAdapter(owner.context);

                int selection;
                // The child list gets the wheel_val highlight only while firstChannelSelect is
                // set; otherwise it uses list_selector_null, the same selector the channel list
                // gets.
                if (owner.firstChannelSelect) {

                    owner.childCategoryList.setSelector(R.drawable.wheel_val);
                } else {
                    owner.childCategoryList.setSelector(R.drawable.list_selector_null);
                }

                owner.childCategoryList.setAdapter(owner.childCategoryAdapter);
                owner.childCategoryAdapter.setList(childCategories);

                // The playing child category is reselected only when firstChannelSelect is set and
                // the playing category's ptype equals this category's keyword; for example,
                // keyword 5 with a playing ptype of 5 selects getPlayingCategoryPosition(), while
                // a ptype of 7 falls back to row 0.
                if (owner.firstChannelSelect
                        && owner.controller.getPlayingCategory() != null && owner.controller
                        .getPlayingCategory().getPtype() == category.getKeyword()) {
                    selection = owner.controller.getPlayingCategoryPosition();
                } else {
                    selection = 0;
                }

                owner.childCategoryList.setSelection(selection);
                LogUtil.debug("categoties size=" + childCategories.size());
                LogUtil.debug("categoties post=" + selection);
                // The child keyword has to be read before childCategories.clear() on the next line
                // empties the list.
                int childKeyword = ((Categoty) childCategories.get(selection)).getKeyword();
                childCategories.clear();
                List<Channel> channels;
                int pos;
                // This starts at 0 only when a channel is playing in another child category. With
                // nothing playing, the playing position is used.
                if (owner.controller.getPlayingChannel() != null && owner.controller.getPlayingChannel()
                        .getCtype() != childKeyword) {
                    channels = owner.controller.getChannels(childKeyword);
                    pos = 0;
                } else {
                    channels = owner.controller.getChannels(childKeyword);
                    pos = owner.controller.getPlayingChannelPosition();
                    // The header occupies row 0, so a playing position of 3 becomes row 4.
                    if (owner.headerShown) {
                        pos += 1;
                    }
                }

                // A non-empty channel list replaces the channel adapter; an empty or null result
                // clears both the channel and program columns instead.
                if (channels != null && channels.size() > 0) {
                    if (owner.channelAdapter != null) {
                        owner.channelAdapter.clear();
                        owner.channelAdapter = null;
                        owner.channelList.setAdapter(null);
                    }

                    owner.channelAdapter = new ChannelAdapter(owner.context);
                    owner.channelList.setSelector(R.drawable.list_selector_null);
                    owner.channelList.setAdapter(owner.channelAdapter);
                    owner.channelAdapter.setList(channels);
                    // The selection is applied after setList, so pos refers to the rows just
                    // added.
                    owner.channelList.setSelection(pos);
                    channels.clear();
                } else {
                    owner.channelAdapter.clear();
                    owner.channelList.setAdapter(null);
                    owner.programAdapter.clear();
                    owner.programList.setAdapter(null);
                }
            } else {
                List<Channel> channels;
                int pos;
                // Same rule as for child categories, compared against this category's keyword: a
                // channel playing in another category gives row 0, otherwise the playing position
                // is used, plus one under the header.
                if (owner.controller.getPlayingChannel() != null && owner.controller.getPlayingChannel().getCtype()
                        != category.getKeyword()) {
                    channels = owner.controller.getChannels(keyword);
                    pos = 0;
                } else {
                    channels = owner.controller.getChannels(keyword);
                    pos = owner.controller.getPlayingChannelPosition();
                    if (owner.headerShown) {
                        pos += 1;
                    }
                }

                if (channels != null && channels.size() > 0) {
                    // The category has no children, so the child column is emptied and detached
                    // before the channel list is rebuilt.
                    owner.childCategoryAdapter.clear();
                    owner.childCategoryList.setAdapter(null);
                    // Without child categories the channel list is the only column left.
                    owner.leftStub.setVisibility(View.GONE);
                    if (owner.channelAdapter != null) {
                        owner.channelAdapter.clear();
                        owner.channelAdapter = null;
                        owner.channelList.setAdapter(null);
                    }

                    owner.channelAdapter = new ChannelAdapter(owner.context);
                    owner.channelList.setSelector(R.drawable.list_selector_null);
                    owner.channelList.setAdapter(owner.channelAdapter);
                    owner.channelAdapter.setList(channels);
                    owner.channelList.setSelection(pos);
                    channels.clear();
                } else {
                    // With neither children nor channels, the child, channel and program columns
                    // are emptied and the child column is hidden.
                    owner.childCategoryAdapter.clear();
                    owner.childCategoryList.setAdapter(null);
                    owner.channelAdapter.clear();
                    owner.channelList.setAdapter(null);
                    owner.programAdapter.clear();
                    owner.programList.setAdapter(null);
                    owner.leftStub.setVisibility(View.GONE);
                }

            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

	/**
	 * Popup whose lists, adapters, flags and controller this listener reads and replaces.
	 */
	final ProgramPopup owner;

}
