/*
 * Checks that the manifest's application object started and read the server setting and app name,
 * and that the launcher activity is the login screen, filled in with the stored user's name and
 * the version.
 */
package com.zenvobex.mobile.poms;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvobex.mobile.constant.ServerUrl;
import com.zenvobex.mobile.poms.activity.user.LoginActivity;
import com.zenvobex.mobile.poms.app.MainApplication;
import com.zenvobex.mobile.poms.constant.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends PomsTestBase {

    @Test
    public void appStartsFromManifestWithStoredUserFilledIn() throws Exception {
        // MainApplication.init ran: the server setting and the app name are set
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertEquals(server.getUrl(), ServerUrl.BASE_URL);
        assertEquals("POMS", Constant.APP_NAME);

        // The user must be stored before the login screen is built, since the name field is filled
        // from it.
        storeAdmin();
        // The launch intent comes from the manifest's launcher entry, so this also checks which
        // activity starts the app.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertEquals("admin", ((EditText) activity.findViewById(R.id.edit_use)).getText().toString());
        assertEquals("1.0.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
    }
}
