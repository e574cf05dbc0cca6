/*
 * Checks the screen classification and dip-to-pixel conversion of UIProperties under different
 * Robolectric device qualifiers. The test application installs the UIProperties module on top of
 * the default application modules. Each test asserts that exactly one of the smartphone,
 * small-tablet and big-tablet checks holds for its configuration.
 */
package de.brilaro.android.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.brilaro.android.core.app.IApplicationModule;
import de.brilaro.android.core.app.WDYApplication;
import de.brilaro.android.core.modules.application.ModAppMap;
import de.brilaro.android.core.modules.application.ModAppUIProperties;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The application sets UIProperties up the way ApplicationPiardino does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = UIPropertiesTest.TestApp.class)
public class UIPropertiesTest {
    /**
     * Application used by every test in the class; the module it adds is what makes the static
     * UIProperties queries answerable.
     */
    public static class TestApp extends WDYApplication {
        @Override
        protected List<IApplicationModule> createModules() {
            List<IApplicationModule> mods = super.createModules();
            // The builder gets the application as context and null for its second argument.
            mods.add(new ModAppUIProperties(new UIProperties.Builder(this, null)));
            return mods;
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void smallScreenIsSmartphone() {
        assertTrue(UIProperties.IsScreenSmarphone());
        assertFalse(UIProperties.IsScreenTabletSmall() || UIProperties.IsScreenTabletBig());
        // xxhdpi has a density factor of 3, so 10 dip becomes 10 × 3 = 30 px.
        assertEquals(30, UIProperties.dipToPix(10));
        // the default modules stay beside the added one
        TestApp app = (TestApp) RuntimeEnvironment.getApplication();
        // A default module being found shows that appending to super.createModules() did not
        // replace the base list.
        assertTrue(app.getModuleManager().getModule(ModAppMap.class) != null);
    }

    @Test
    @Config(qualifiers = "w960dp-h600dp-land-mdpi")
    public void sevenInchIsSmallTablet() {
        // A 960×600 dp landscape screen at mdpi must count only as a small tablet.
        assertTrue(UIProperties.IsScreenTabletSmall());
        assertFalse(UIProperties.IsScreenSmarphone() || UIProperties.IsScreenTabletBig());
    }

    @Test
    @Config(qualifiers = "xlarge-port-hdpi")
    public void tenInchIsBigTablet() {
        // The xlarge size bucket must count only as a big tablet.
        assertTrue(UIProperties.IsScreenTabletBig());
        assertFalse(UIProperties.IsScreenSmarphone() || UIProperties.IsScreenTabletSmall());
    }
}
