/*
 * Exercises RubbishActivity, opened from the home banner, against RubbishServer, which is started
 * once for the class. Before each test the stored definitions file is deleted and the app launched
 * afresh, so no test sees saved definitions from another. search types into et_search and taps the
 * button. lookUp waits until the detail text begins with the name, the fixed connector and the
 * class, because answers arrive asynchronously and the waits keep the main looper running.
 */
package com.talsavo.step.ola;

import static com.talsavo.step.ola.Launcher.app;
import static com.talsavo.step.ola.Launcher.tap;
import static com.talsavo.step.ola.Launcher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.talsavo.step.ola.activity.MainActivity;
import com.talsavo.step.ola.activity.RubbishActivity;
import com.talsavo.step.ola.util.DataStorage;
import com.tantao.ola.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import rubbish.RubbishServer;

@RunWith(RobolectricTestRunner.class)
public class RubbishTest {
    private RubbishActivity screen;

    @BeforeClass
    public static void server() throws Exception {
        RubbishServer.start();
    }

    @Before
    public void open() throws Exception {
        // Deleting a file that does not exist just returns false, so this is fine on the first
        // run.
        new File("/data/data/" + app().getPackageName() + "/define/define.txt").delete();
        MainActivity main = Launcher.launch();
        tap(main.findViewById(R.id.rubbish_img));
        screen = Launcher.next(RubbishActivity.class);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void search(String typed) {
        ((EditText) screen.findViewById(R.id.et_search)).setText(typed);
        tap(screen.findViewById(R.id.btn_search));
    }

    /** Searches a name of the data and waits for its answer. */
    private void lookUp(String name, String type) throws InterruptedException {
        // The leading space checks that blanks around the name do not spoil the query; the
        // related-item click below expects the field to hold the same leading space.
        search(" " + name);
        waitFor(() -> text(R.id.tv_rubbish_detail).startsWith(name + "属于" + type + "\n"));
    }

    @Test
    public void namesShowTheirClassPictureDetailsDefinitionAndRelatedNames() throws Exception {
        // Each row holds a name, the class expected for it, and the mipmap drawn for that class.
        Object[][] names = {{"电池", "有害垃圾", R.mipmap.ic_harmful_garbage}, {"报纸", "可回收", R.mipmap.ic_recyclable_trash},
                {"果皮", "湿垃圾", R.mipmap.ic_wet_garbage}, {"烟蒂", "干垃圾", R.mipmap.ic_dry_garbage}};
        for (Object[] name : names) {
            lookUp((String) name[0], (String) name[1]);
            assertEquals(name[1], text(R.id.tv_rubbish_classify));
            assertEquals(name[2], shadowOf(screen.findViewById(R.id.rubbish_type_img).getBackground()).getCreatedFromResId());
            // More than one line means details follow the heading line.
            assertTrue(text(R.id.tv_rubbish_detail).split("\n").length > 1);
            assertTrue(text(R.id.tv_rubbish_define), text(R.id.tv_rubbish_define).startsWith((String) name[1]));
            assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_detail).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.tv_no_detail).getVisibility());
        }

        GridView related = screen.findViewById(R.id.gv_related_search);
        assertEquals(View.VISIBLE, related.getVisibility());
        // Seven related names follow the last lookup; clicking item 2 must run a search for it.
        assertEquals(7, related.getAdapter().getCount());
        String other = related.getAdapter().getItem(2).toString();
        related.performItemClick(related.getAdapter().getView(2, null, related), 2, 2);
        waitFor(() -> text(R.id.tv_rubbish_detail).startsWith(other + "属于干垃圾"));
        // The clicked name is written into the search field with the same leading space lookUp
        // uses.
        assertEquals(" " + other, text(R.id.et_search));
    }

    @Test
    public void anUnknownNameShowsItsNameAlone() throws Exception {
        // An unknown name must show only tv_no_detail holding the name, with the details and
        // related names hidden.
        search("月亮");
        waitFor(() -> screen.findViewById(R.id.tv_no_detail).getVisibility() == View.VISIBLE);
        assertEquals("月亮", text(R.id.tv_no_detail));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_detail).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.gv_related_search).getVisibility());
    }

    @Test
    public void emptySearchSendsNothingAndNoAnswerKeepsTheScreen() throws Exception {
        lookUp("电池", "有害垃圾");
        waitFor(() -> DataStorage.read(screen).optInt("entime") == 3);
        int queries = RubbishServer.QUERIES.get();
        // Input that is blank after trimming must send nothing: the server's query count is
        // unchanged after 300 ms and an idle looper.
        search("   ");
        Thread.sleep(300);
        Launcher.idle();
        assertEquals(queries, RubbishServer.QUERIES.get());

        // With the server down, the failed search must leave the previous answer on screen;
        // finally restarts the server so later tests still have it.
        RubbishServer.stop();
        try {
            search("报纸");
            Thread.sleep(500);
            Launcher.idle();
        } finally {
            RubbishServer.start();
        }
        assertEquals("有害垃圾", text(R.id.tv_rubbish_classify));
        assertTrue(text(R.id.tv_rubbish_detail).startsWith("电池属于有害垃圾"));
    }

    @Test
    public void newerDefinitionsAreFetchedStoredAndUsed() throws Exception {
        lookUp("电池", "有害垃圾");
        // The first lookup shows one definition text; after entime 3 is stored, a later lookup
        // must show the newer text.
        assertTrue(text(R.id.tv_rubbish_define), text(R.id.tv_rubbish_define).contains("废电池、废灯管、废药品"));
        waitFor(() -> DataStorage.read(screen).optInt("entime") == 3);
        lookUp("温度计", "有害垃圾");
        assertTrue(text(R.id.tv_rubbish_define), text(R.id.tv_rubbish_define).contains("含有有毒有害物质"));

        // In this partial reply one entry has no info array. getDefine must return the single tn
        // line with a trailing newline and skip that entry rather than fail.
        JSONObject partial = new JSONObject("{\"res\":[{\"name\":\"有害垃圾\",\"info\":[{\"tn\":\"有害垃圾是指\"}]},{\"name\":\"干垃圾\"}]}");
        assertEquals("有害垃圾是指\n", DataStorage.getDefine(partial, "垃圾"));
    }
}
