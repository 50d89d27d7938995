package com.example.abv_metall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The work-form fragments' switches and photo buttons. */
public class WorkFormTest extends AppTestBase {

    @Before
    public void setUp() {
        logIn();
    }

    @Test
    public void switchesStampTheTimeOnceAndLock() {
        for (Fragment fragment : new Fragment[]{new firstFragment(), new secondFragment(), new CallsFragment(),
                new ChatsFragment(), new StatusFragment()}) {
            hostFragment(fragment);
            for (int[] pair : new int[][]{{R.id.switch_to_start, R.id.tf_time_start}, {R.id.switch_to_end, R.id.tf_time_end}}) {
                CompoundButton toggle = fragment.requireView().findViewById(pair[0]);
                TextView time = fragment.requireView().findViewById(pair[1]);
                toggle.performClick();
                String stamp = time.getText().toString();
                assertTrue(fragment + " " + stamp, stamp.matches(" \\d\\d:\\d\\d:\\d\\d"));
                assertFalse(toggle.isEnabled());
            }
        }
    }

    @Test
    public void timeFragmentsGiveTheLastStamp() {
        CallsFragment calls = new CallsFragment();
        ChatsFragment chats = new ChatsFragment();
        hostFragment(calls);
        hostFragment(chats);
        calls.requireView().findViewById(R.id.switch_to_end).performClick();
        chats.requireView().findViewById(R.id.switch_to_start).performClick();
        assertEquals(((TextView) calls.requireView().findViewById(R.id.tf_time_end)).getText().toString(), calls.getData());
        assertEquals(((TextView) chats.requireView().findViewById(R.id.tf_time_start)).getText().toString(), chats.getData());
    }

    @Test
    public void cameraIsAskedForThenThePhotosAreTaken() throws Exception {
        firstFragment first = new firstFragment();
        secondFragment second = new secondFragment();
        StatusFragment status = new StatusFragment();
        Activity host = hostFragment(first);
        assertFalse(first.is_camera_access_permitted);
        takePhoto(host, first.requireView().findViewById(R.id.btn_process_foto));
        assertTrue(first.is_camera_access_permitted);
        assertTrue(first.is_storage_image_permitted);
        assertNotNull(first.operationBitmap);
        assertEquals("фото операции добавлено", ShadowToast.getTextOfLatestToast());
        takePhoto(host, first.requireView().findViewById(R.id.btn_foto3));
        assertNotNull(first.problemBitmap);

        host = hostFragment(second);
        takePhoto(host, second.requireView().findViewById(R.id.btn_process_foto));
        assertNotNull(second.operationBitmap);
        host = hostFragment(status);
        takePhoto(host, status.requireView().findViewById(R.id.btn_process_foto));
        assertNotNull(status.operationBitmap);
        assertTrue(status.is_storage_image_permitted);
        takePhoto(host, status.requireView().findViewById(R.id.btn_foto3));
        assertNotNull(status.problemBitmap);
        assertEquals("фото проблемы добавлено", ShadowToast.getTextOfLatestToast());
    }
}
