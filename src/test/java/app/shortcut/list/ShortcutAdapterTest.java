/*
 * Checks that ShortcutAdapter sends each list item to the binder registered for the item's class,
 * and that ShortcutDiffCallback asks the same binders whether two items are the same and whether
 * their contents match. Two binders go into a map keyed by their modelClass. The adapter takes
 * view types from that map, creates the matching holders and binds text into their rows. The diff
 * half compares pairs of permission and app models, and also values whose class has no binder.
 */
package app.shortcut.list;

import static org.junit.Assert.*;

import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.display.seekbar.AppListAdapter;
import app.display.seekbar.AppViewHolder;
import app.display.seekbar.PermissionListAdapter;
import app.display.seekbar.PermissionViewHolder;
import app.model.AppInfo;
import app.model.AppsListModel;
import app.model.PermissionType;
import app.model.PermissionsItem;

import com.welbetra.assistivetouch.R;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/** The list adapter routes each model to its class's binder, and diffing asks that binder. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutAdapterTest {

    @Test
    public void modelsReachTheirBindersAndDiffsDelegate() {
        // Registered as CommonActivity registers them: binder keyed by its model class.
        Map<Class<?>, ShortcutBinder<?, ?>> binders = new LinkedHashMap<>();
        // The click callbacks do nothing; they are Kotlin function types, so from Java they must
        // return Unit.INSTANCE.
        PermissionListAdapter perms = new PermissionListAdapter(m -> Unit.INSTANCE);
        AppListAdapter apps = new AppListAdapter(m -> Unit.INSTANCE);
        // Keying by the binder's own modelClass is what lets an item's class find its binder.
        binders.put(perms.modelClass, perms);
        binders.put(apps.modelClass, apps);
        // The raw Map cast lets the wildcard-typed map be passed whatever generic type the
        // constructor declares.
        ShortcutAdapter adapter = new ShortcutAdapter((Map) binders);

        PermissionsItem p1 = new PermissionsItem("Overlay", "Draw", "Allow", false, PermissionType.DRAW_OVERLAY);
        AppsListModel a1 = new AppsListModel("Maps", "pkg.maps", false, new ColorDrawable(), 0, new AppInfo(), 0);
        adapter.submitList(Arrays.asList(p1, a1));
        // The view type is the layout resource of the owning binder's row: position 0 gives the
        // permissions layout, position 1 the app layout.
        assertEquals(R.layout.adapter_permissions, adapter.getItemViewType(0));
        assertEquals(R.layout.adapter_apps_lock, adapter.getItemViewType(1));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Creating holders from those view types shows that the adapter maps a layout id back to
        // the binder that owns it.
        RecyclerView.ViewHolder ph = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        RecyclerView.ViewHolder ah = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        assertTrue(ph instanceof PermissionViewHolder);
        assertTrue(ah instanceof AppViewHolder);
        // Binding writes each model's title into its row, which the two text checks below read
        // back.
        adapter.onBindViewHolder(ph, 0);
        adapter.onBindViewHolder(ah, 1);
        assertEquals("Overlay", ((TextView) ph.itemView.findViewById(R.id.tv_permissions_header)).getText().toString());
        assertEquals("Maps", ((TextView) ah.itemView.findViewById(R.id.tv_app_name)).getText().toString());

        ShortcutDiffCallback diff = new ShortcutDiffCallback(binders);
        // p2 keeps p1's title and type but is now granted and shows different button text.
        PermissionsItem p2 = new PermissionsItem("Overlay", "Draw", "Done", true, PermissionType.DRAW_OVERLAY);
        PermissionsItem p3 = new PermissionsItem("Other", "Draw", "Allow", false, PermissionType.DRAW_OVERLAY);
        AppsListModel a2 = new AppsListModel("Maps 2", "pkg.maps", false, new ColorDrawable(), 0, new AppInfo(), 0);
        assertTrue(diff.areItemsTheSame(p1, p2));
        assertFalse(diff.areContentsTheSame(p1, p2)); // granted since: the row is bound again
        // p3 changes the title, so it is neither the same item nor the same contents.
        assertFalse(diff.areItemsTheSame(p1, p3));
        assertFalse(diff.areContentsTheSame(p1, p3));
        // For apps the outcome is reversed: a2 keeps the package but changes the label, and the
        // binder reports a different item with equal contents.
        assertFalse(diff.areItemsTheSame(a1, a2));
        assertTrue(diff.areContentsTheSame(a1, a2));
        assertFalse(diff.areItemsTheSame(p1, a1));
        assertFalse(diff.areItemsTheSame("x", "x")); // no binder for String
        // The content check also falls back to false, so equal values of a class with no binder
        // still count as changed.
        assertFalse(diff.areContentsTheSame("x", "x"));
    }
}
