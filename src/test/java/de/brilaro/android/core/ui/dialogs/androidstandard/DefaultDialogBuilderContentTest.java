/*
 * Exercises DefaultDialogBuilderContent end to end under Robolectric. Without an anchor it shows a
 * standard window dialog holding the content view and the requested buttons. With an anchor it
 * shows a popup in a separate window. Button clicks reach the listeners together with the
 * DialogContent that show() returned, and dismissal reaches the dismiss listener. Each test
 * creates its activity and sets up UIProperties for it before configuring the builder, then calls
 * onCreate, the setters, create() and show() in that order. A further test checks that two scroll
 * options reject being combined.
 */
package de.brilaro.android.core.ui.dialogs.androidstandard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import de.brilaro.android.core.R;
import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.android.core.ui.dialogs.Dialog;
import de.brilaro.android.core.ui.dialogs.DialogContent;
import de.brilaro.android.core.ui.dialogs.OnClickListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DefaultDialogBuilderContentTest {

    /**
     * Names of the listeners in the order they fired, shared with the dismiss listener in the
     * popup test.
     */
    private final List<String> clicks = new ArrayList<>();
    /**
     * The dialog each click listener received, kept parallel to clicks so the test can compare it
     * with the shown dialog.
     */
    private final List<DialogContent> clicked = new ArrayList<>();

    /**
     * Builds a listener that appends the given name and the dialog passed in, so both order and
     * identity can be asserted.
     */
    private OnClickListener record(final String name) {
        return new OnClickListener() {
            @Override
            public void onClick(DialogContent dialog) {
                clicks.add(name);
                clicked.add(dialog);
            }
        };
    }

    /**
     * Depth-first walk that collects buttons in child order, so the list order matches the layout
     * order of the buttons.
     */
    private static void collectButtons(View view, List<Button> out) {
        if (view instanceof Button) {
            out.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectButtons(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void showsContentAndCallsBackFromNextAndBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // UIProperties is built for this activity before any dialog is configured.
        new UIProperties.Builder(activity, null).build();
        TextView content = new TextView(activity);
        content.setText("Water the basil");

        DefaultDialogBuilderContent builder = new DefaultDialogBuilderContent();
        builder.onCreate(activity);
        builder.setTitle("Care").setContent(content);
        builder.addButtonBack(record("back")).addButtonNext(record("next"));
        DialogContent dialog = builder.create().show();

        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        View root = shown.getWindow().getDecorView();
        // The content's root view being the dialog's decor view proves the content was placed
        // inside that dialog window.
        assertSame(root, content.getRootView());

        List<Button> buttons = new ArrayList<>();
        collectButtons(root, buttons);
        assertEquals(2, buttons.size());
        // Back was added before next, and the buttons come out in that order.
        assertEquals(activity.getString(R.string.button_back), buttons.get(0).getText().toString());
        assertEquals(activity.getString(R.string.button_next), buttons.get(1).getText().toString());

        // Clicks next first, then back, so the recorded order shows each button is bound to its
        // own listener.
        buttons.get(1).performClick();
        buttons.get(0).performClick();
        assertEquals("[next, back]", clicks.toString());
        assertSame(dialog, clicked.get(0));
        assertSame(dialog, clicked.get(1));

        dialog.dismiss();
        assertTrue(!shown.isShowing());
    }

    @Test
    public void anchoredDialogIsAPopupThatReportsClicksAndDismissal() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new UIProperties.Builder(activity, null).build();
        View anchor = new View(activity);
        activity.setContentView(anchor);
        TextView content = new TextView(activity);

        DefaultDialogBuilderContent builder = new DefaultDialogBuilderContent();
        builder.onCreate(activity);
        builder.setOnDismissListener(new Dialog.ListenerOnDismiss<DialogContent>() {
            @Override
            public void onDismiss(DialogContent dialog) {
                clicks.add("dismissed");
            }
        });
        builder.setContent(content).setAnchor(anchor);
        builder.addButtonOk(record("ok"));
        DialogContent dialog = builder.create().show();
        // Runs pending main-looper work so the anchored popup is actually attached before its
        // views are inspected.
        shadowOf(Looper.getMainLooper()).idle();

        View root = content.getRootView();
        // A root different from the anchor's root while attached means the content lives in its
        // own window, not in the activity's window.
        assertTrue(root != anchor.getRootView() && root.isAttachedToWindow());
        List<Button> buttons = new ArrayList<>();
        collectButtons(root, buttons);
        buttons.get(0).performClick();
        // Dismissing after the click must call the dismiss listener, giving "dismissed" after
        // "ok".
        dialog.dismiss();
        assertEquals("[ok, dismissed]", clicks.toString());
        assertSame(dialog, clicked.get(0));
    }

    /**
     * Putting the title into the scroll view and disabling the scroll view exclude each other; the
     * second call must throw IllegalStateException.
     */
    @Test(expected = IllegalStateException.class)
    public void titleInScrollViewExcludesDisabledScrollView() {
        new DefaultDialogBuilderContent().putTitleIntoScrollView().disableScrollView();
    }
}
