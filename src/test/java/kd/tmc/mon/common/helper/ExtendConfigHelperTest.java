/*
 * Checks that a cas_extend_config switch reads as on only when its record is enabled and its
 * configvalue is exactly true; upper case, a disabled record and no record all leave it off.
 */
package kd.tmc.mon.common.helper;

import static kd.tmc.mon.common.helper.ExtendConfigHelper.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ExtendConfigHelperTest {

    @Test
    void exactlyTrueTurnsASwitchOn() {
        HelperExample.save("cas_extend_config", 91L, "number", CONFIG_PASSCA, "enable", true, "configvalue", "true");
        assertEquals("true", getExtendConfig(CONFIG_PASSCA).getString("configvalue"));
        assertTrue(isPassCa());
    }

    @Test
    void otherTextADisabledAndAMissingSettingLeaveItOff() {
        // TRUE in capitals is expected to read as off, so the test expects the text to match with
        // case.
        HelperExample.save("cas_extend_config", 92L, "number", CONFIG_BALANCE_MODEL, "enable", true,
                "configvalue", "TRUE");
        assertFalse(useBalanceModel());
        // No record with this number exists yet at this point, and the switch is expected off.
        assertFalse(isInitOnlySet());
        HelperExample.save("cas_extend_config", 93L, "number", CONFIG_INIT_ONLYSET, "enable", false,
                "configvalue", "true");
        assertFalse(isInitOnlySet());
    }
}
