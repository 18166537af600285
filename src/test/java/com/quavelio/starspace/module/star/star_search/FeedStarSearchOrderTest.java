package com.quavelio.starspace.module.star.star_search;

import static org.junit.Assert.assertEquals;

import com.quavelio.starspace.bean.star.StarSearchBean;
import com.quavelio.starspace.models.StarSearchModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The order of the star search's results (job 13): how closely the name, an alias or the spelling matches. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FeedStarSearchOrderTest {

    private static StarSearchBean star(String id, String nickName, String nameSpell, String keyword) {
        StarSearchBean b = new StarSearchBean();
        b.setUserId(id);
        b.setNickName(nickName);
        b.setNameSpell(nameSpell);
        b.setShortNameSpell("");
        b.setKeyword(keyword);
        return b;
    }

    private static List<String> order(String keyword, StarSearchBean... found) {
        List<StarSearchBean> list = new ArrayList<StarSearchBean>(Arrays.asList(found));
        StarSearchModel.sortSearchResults(keyword, list);
        List<String> names = new ArrayList<String>();
        for (StarSearchBean b : list) {
            names.add(b.getShowName());
        }
        return names;
    }

    @Test
    public void anAliasShowsAsTheNameAndRanksAboveANamePrefixUnlessANameMatchesExactly() {
        StarSearchBean linYue = star("1001", "Lin Yue", "linyue", "");
        StarSearchBean baiLu = star("1102", "Bai Lu", "bailu", "lulu$lin");
        StarSearchBean ling = star("1200", "Ling", "ling", "");
        // the alias "lin" matches Bai Lu, who shows under it, first; then the name prefixes, by spelling
        assertEquals(Arrays.asList("lin", "Ling", "Lin Yue"), order("lin", linYue, baiLu, ling));

        // an exact name (any case) comes first and keeps the alias match under its own name, last
        StarSearchBean lin = star("1300", "Lin", "lin", "");
        assertEquals(Arrays.asList("Lin", "Ling", "Lin Yue", "Bai Lu"),
                order("lin", star("1102", "Bai Lu", "bailu", "lulu$lin"), star("1200", "Ling", "ling", ""),
                        star("1001", "Lin Yue", "linyue", ""), lin));
    }
}
