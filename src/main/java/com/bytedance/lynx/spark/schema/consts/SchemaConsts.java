/*
 * Supplies schema colours in two ways. DefaultColors looks up the Spark colour ids on every call
 * and returns a fixed fallback if the lookup throws. ThemeValues reads ThemeColors only once, when
 * its class is initialised, and keeps those values from then on.
 */
package com.bytedance.lynx.spark.schema.consts;

import com.bytedance.lynx.spark.schema.SchemaResources;
import com.bytedance.lynx.spark.schema.util.ColorUtils;
import com.bytedance.lynx.spark.schema.util.ThemeColors;

public class SchemaConsts {

    public static final class Colors {

        public static final class DefaultColors {

            public static int getTextColor() {
                try {
                    return ColorUtils.getContextColor(SchemaResources.ColorIds.SparkTextPrimary);
                } catch (Exception e) {
                    return -16777216;
                }
            }

            public static int getBackgroundColor() {
                try {
                    return ColorUtils.getContextColor(SchemaResources.ColorIds.SparkBGPrimary);
                } catch (Exception e) {
                    return 0;
                }
            }
        }

        public static final class ThemeValues {

            public static final int TEXT_COLOR = ThemeColors.getTextColor();

            public static final int BACKGROUND_COLOR = ThemeColors.getBackgroundColor();

            // The background colour at a tenth of its alpha.
            public static final int BACKGROUND_COLOR_TENTH =
                    ((int) ((BACKGROUND_COLOR >>> 24) * 0.1f) << 24) | (BACKGROUND_COLOR & 0x00FFFFFF);
        }
    }
}
