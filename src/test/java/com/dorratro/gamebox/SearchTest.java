/*
 * Runs SearchActivity and H5SearchActivity. Each screen first shows four hot games; a keyword then
 * replaces the list with only the matching games, and tapping the first row starts the expected
 * details screen with the game's gid. shown lays the list out at a fixed size and reads each row's
 * game name. One test wraps the toSearch route so the first result lacks its pic1 field.
 */
package com.dorratro.gamebox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorratro.gamebox.ui.H5SearchActivity;
import com.dorratro.gamebox.ui.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

/** Issue 7: the search screens against the stand-in's search answers. */
public class SearchTest extends AppTestBase {

    /** Opens the screen, waits for its first list (the hot games), then searches for keyword. */
    private static Activity search(Class<? extends Activity> screen, int hot, String keyword) {
        Activity a = Robolectric.buildActivity(screen).setup().get();
        // Waiting for exactly hot rows makes sure the first list has arrived, so a later match
        // cannot be mistaken for the hot games.
        waitFor("the hot games", () -> shown(a).size() == hot);
        ((EditText) a.findViewById(R.id.et_search)).setText(keyword);
        a.findViewById(R.id.btn_search).performClick();
        return a;
    }

    /** The game names the result list shows. */
    private static List<String> shown(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rv_search);
        // A 1080 by 4000 exact layout lets every row of a short list exist as a child.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Each child is assumed to be a game row with a tv_game_name view.
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_game_name)).getText().toString());
        }
        return names;
    }

    private static void assertOpensDetails(Activity a, String details, String gid) {
        ((RecyclerView) a.findViewById(R.id.rv_search)).getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // details is a simple class name under the app's ui package, such as GameDetailsActivity.
        assertEquals("com.dorratro.gamebox.ui." + details, next.getComponent().getClassName());
        assertEquals(gid, next.getStringExtra("gid"));
    }

    @Test
    public void keywordShowsOnlyMatchingGamesAndTapOpensDetails() {
        Activity a = search(SearchActivity.class, 4, "西游");
        // Three names in the order the results come back; the first has gid "1".
        List<String> expected = Arrays.asList("星海西游", "天命西游", "苍穹西游");
        waitFor("the matching games", () -> shown(a).equals(expected));
        assertOpensDetails(a, "GameDetailsLIActivity", "1");
    }

    @Test
    public void h5SearchShowsOnlyMatchingH5GamesAndTapOpensH5Details() {
        Activity a = search(H5SearchActivity.class, 4, "仙侠");
        waitFor("the matching H5 game", () -> shown(a).equals(Arrays.asList("风暴仙侠")));
        assertOpensDetails(a, "GameDetailsActivity", "12");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void gameWithoutPictureIsListed() {
        // Setting null here returns the current route, which the wrapper below calls before it
        // edits the answer.
        StandInServer.Route search = server().on("/GoldBox/gamevc/toSearch", null);
        server().on("/GoldBox/gamevc/toSearch", call -> {
            List<Map<String, Object>> games = (List<Map<String, Object>>) search.answer(call);
            // Dropping pic1 from the first game checks that a result without a picture still shows
            // its name.
            games.get(0).remove("pic1");
            return games;
        });
        try {
            Activity a = search(SearchActivity.class, 4, "西游");
            waitFor("the matching games", () -> shown(a).equals(Arrays.asList("星海西游", "天命西游", "苍穹西游")));
        } finally {
            // Puts the saved search route back even if the wait fails.
            server().on("/GoldBox/gamevc/toSearch", search);
        }
    }

    @Test
    public void keywordWithoutMatchShowsEmptyList() {
        Activity a = search(SearchActivity.class, 4, "没有这个游戏");
        // A keyword with no match must empty the list rather than leave the hot games on screen.
        waitFor("an empty list", () -> shown(a).isEmpty());
    }
}
