/*
 * Declares the activity module contract that exposes a UIController, together with a fixed string
 * id for such modules.
 */
package de.brilaro.android.core.modules.activity;

import de.brilaro.android.core.app.IActivityModule;
import de.brilaro.android.core.ui.lifecycle.UIController;

public interface IModUIController<Controller extends UIController<?>> extends IActivityModule {

    public static final String MOD_ID_UICONTROLLER = "de.brilaro.android.core.modules.activity.IModUIController";


    public abstract Controller getUIController();

}
