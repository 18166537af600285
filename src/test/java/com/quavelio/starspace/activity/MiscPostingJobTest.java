package com.quavelio.starspace.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.quavelio.starspace.R;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.misc.JobFlows;
import com.quavelio.starspace.testsupport.misc.StandInState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Job 22 (the text path): the star posts a topic in her fan circle; an empty post cannot be sent and a
 * blocked word is refused. (Photo and video posts need the device's gallery and camera, see the report.)
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MiscPostingJobTest {

    @Before
    public void host() {
        // The device id and the server are set up before any screen opens, for each test.
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void topicIsPostedToTheFanCircle() {
        AppHost host = new AppHost();
        Activity home = JobFlows.meTab(host, JobFlows.STAR_PHONE);
        Activity fandom = host.click(home.findViewById(R.id.tv_fandom));
        Activity sending = host.click(fandom.findViewById(R.id.fl_image));
        assertEquals(SendingActivity.class, sending.getClass());

        View send = sending.findViewById(R.id.title_tv_right);
        assertFalse(send.isEnabled());                       // nothing written yet
        EditText editor = (EditText) sending.findViewById(R.id.editor);
        editor.setText("Come see the badword show");
        assertTrue(send.isEnabled());
        host.click(send);
        assertEquals("The text contains a blocked word", JobFlows.awaitToast(host, "The text contains a blocked word"));
        // After the refusal the sending screen is still on top, so the editor and send button
        // found above stay valid for the second try.
        assertEquals(sending, host.top());

        editor.setText("Rehearsal photos are coming Friday");
        host.click(send);
        assertEquals(PublicFmActivity.class, JobFlows.awaitTop(host, PublicFmActivity.class).getClass());
        // A count of exactly one means the send created a single topic with this text; the refused
        // text differs and cannot match.
        assertEquals(1, StandInState.find("topics", "content", "Rehearsal photos are coming Friday").size());
    }
}
