/*
 * Stores a small fixed channel list before each test and checks how ChannelManager reshapes it:
 * closed categories, favourites under type 0, custom channels under type 9000, the remembered
 * source index and the saved start channel. setUp clears both singletons so each test reads only
 * this list, and reInitData loads it into the fresh manager.
 */
package com.dallelix.live.tv.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dallelix.live.tv.data.DBManager;
import com.dallelix.live.tv.data.bean.Categoty;
import com.dallelix.live.tv.data.bean.Channel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The channel data jobs through ChannelManager's own calls, over DBManager and DBHelper's tables:
 * hiding categories, favourites, custom channels and the last-played source.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelManagerDataTest {
    private ChannelManager manager;

    /**
     * keyword doubles as the order number, so categories list in keyword order; ptype -1 puts a
     * category in the main list, and 31's ptype 3 places it under category 3.
     */
    private static Categoty categoty(int keyword, int ptype, String title) {
        Categoty c = new Categoty();
        c.setKeyword(keyword);
        c.setPtype(ptype);
        c.setOrderno(keyword);
        c.setTitle(title);
        return c;
    }

    /**
     * id must be a decimal number, since it is parsed for both num and orderno; ctype is the
     * keyword of the category the channel is listed under.
     */
    private static Channel channel(String id, int ctype, String... urls) {
        Channel c = new Channel();
        c.setId(id);
        c.setTitle("T" + id);
        c.setNum(Integer.parseInt(id));
        c.setCtype(ctype);
        c.setOrderno(Integer.parseInt(id));
        c.setUrls(new ArrayList<>(Arrays.asList(urls)));
        return c;
    }

    private static List<String> titles(List<Categoty> categoties) {
        List<String> titles = new ArrayList<>();
        for (Categoty c : categoties) titles.add(c.getTitle());
        return titles;
    }

    @Before
    public void setUp() {
        DBManager.instance = null;
        ChannelManager.instance = null;
        // Channel 1 gets two sources so lastPlayedSourceOfAChannelIsKept has an index 1 to move
        // to; channel 3 belongs to the child category 31.
        DBManager.getInstance().saveChannelList(
                Arrays.asList(categoty(1, -1, "央视"), categoty(2, -1, "卫视"), categoty(3, -1, "体育"),
                        categoty(31, 3, "足球")),
                Arrays.asList(channel("1", 1, "http://a/1", "http://b/1"), channel("2", 2, "http://a/2"),
                        channel("3", 31, "http://a/3")));
        manager = ChannelManager.getInstance();
        manager.reInitData();
    }

    @Test
    public void closedCategoryAndItsChannelsAreHiddenUntilOpenedAgain() {
        assertEquals(Arrays.asList("央视", "卫视", "体育"), titles(manager.getMainCategories()));
        assertEquals(Arrays.asList("足球"), titles(manager.getChildCategories(3)));

        Categoty closed = categoty(2, -1, "卫视");
        closed.setClosed(true);
        // Closing 卫视 drops it from the main list and leaves type 2 without channels; passing it
        // again with closed false brings both back.
        manager.updateCategories(new ArrayList<>(Arrays.asList(closed)));
        assertEquals(Arrays.asList("央视", "体育"), titles(manager.getMainCategories()));
        assertTrue(manager.getChannelsByType(2).isEmpty());

        closed.setClosed(false);
        manager.updateCategories(new ArrayList<>(Arrays.asList(closed)));
        assertEquals(Arrays.asList("央视", "卫视", "体育"), titles(manager.getMainCategories()));
        assertEquals("2", manager.getChannelsByType(2).get(0).getId());
    }

    @Test
    public void favouritesAndCustomChannelsJoinTheListAndLeaveIt() {
        // The favourite is passed without URLs; only its id is checked in the list under type 0.
        manager.addFavorite(channel("3", 31));
        assertEquals("3", manager.getChannelsByType(0).get(0).getId());
        manager.removeFavorite(channel("3", 31));
        assertTrue(manager.getChannelsByType(0).isEmpty());

        manager.setCustomChannels(new ArrayList<>(Arrays.asList(channel("900", 1, "http://my/900"))));
        // Custom channels show up as a category at index 1 of the main list and are listed under
        // type 9000.
        assertEquals("自定义", manager.getMainCategories().get(1).getTitle());
        assertEquals("http://my/900", manager.getChannelsByType(9000).get(0).getUrls().get(0));
        manager.clearCustomChannels();
        assertTrue(manager.getChannelsByType(9000).isEmpty());
        assertEquals(Arrays.asList("央视", "卫视", "体育"), titles(manager.getMainCategories()));
    }

    @Test
    public void lastPlayedSourceOfAChannelIsKept() {
        manager.selectChannelById("1");
        // switchUrl(false) leaves channel 1 on its other source, index 1, and saveRecordUrl stores
        // it; only the ChannelManager singleton is dropped, so the reloaded manager reads the same
        // database.
        manager.switchUrl(false);
        manager.saveRecordUrl();
        ChannelManager.instance = null;
        ChannelManager reloaded = ChannelManager.getInstance();
        reloaded.reInitData();
        assertEquals(1, reloaded.getChannelsByType(1).get(0).getUrlIndex());
    }

    @Test
    public void startWithoutAChannelIdFallsBackToTheSavedChannel() {
        // With no id to select, the channel id stored under this preference key is used.
        com.dallelix.live.tv.utils.PrefsUtils.getInstance().put("SHARED_PREFS_KEY_STARTCHANNEL", "2");
        manager.selectChannelById(null);
        assertEquals("2", manager.getCurrentChannel().getId());
    }
}
