package com.dralatix.harness;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Android creates a managed dialog (its content included) before onPrepareDialog, as
 * Activity.createDialog does; Robolectric's showDialog prepares it first. This host part keeps
 * Android's order.
 */
@Implements(Activity.class)
public class HostShadowActivity extends ShadowActivity {

	@Override
	@Implementation
	protected boolean showDialog(int id, Bundle bundle) {
		Map<Integer, Dialog> dialogs = ReflectionHelpers.getField(this, "dialogForId");
		if (!dialogs.containsKey(id)) {
			Activity activity = ReflectionHelpers.getField(this, "realActivity");
			Dialog dialog = ReflectionHelpers.callInstanceMethod(Activity.class, activity, "onCreateDialog",
					ClassParameter.from(int.class, id), ClassParameter.from(Bundle.class, bundle));
			if (dialog == null) {
				return false;
			}
			dialog.create();
			dialogs.put(id, dialog);
		}
		return super.showDialog(id, bundle);
	}
}
