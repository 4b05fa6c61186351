/*
 * Shows the calculator's character-cell display, its indicators and its keyboard inside a
 * fragment. Callers write display rows and indicator flags through Set_Text and Set_Indicators.
 * Those methods copy the data into Alpha_Text and Indicators and then post Redraw messages to a
 * Text_Handler. The handler is created in After_Views when none exists, and it reads those same
 * arrays to repaint character cells from lazily loaded font bitmaps, color the indicator views and
 * relabel the keys. Switch_Display chooses the normal or large-screen layout from the preference
 * and the current orientation. Activity binding follows attach and detach, and the display state
 * is carried across recreation in the saved-instance bundle.
 */
package com.garvivia.casio.programmable;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvivia.casio.Utils;
import com.garvivia.casio.calculator.ICalculator_Button;
import com.garvivia.casio.calculator.IService;

import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * {@code Calculator_Fragment} shows the calculator buttons and the display.
 */
@TargetApi(15)
public class Calculator_Fragment extends com.garvivia.casio.calculator.Calculator_Fragment<Calculator_Service, Main_Activity, Preferences_> implements ICalculator_Fragment {
    /**
     * The class name used as logging tag.
     */
    static final String TAG = Calculator_Fragment.class.getName();

    /**
     * The view used for the haptic feedback.
     */
    View Button_0;
    /**
     * Roots of the two button view trees. Switch_Display walks each one that is not null and tells
     * every ICalculator_Button inside it which layout to use.
     */
    LinearLayout Calculator_Buttons_1;
    LinearLayout Calculator_Buttons_2;
    /**
     * The layout weight of this row is set to Row_Weight_0 or Row_Weight_1 by Switch_Display. Its
     * layout params must therefore be LinearLayout.LayoutParams.
     */
    LinearLayout Row_1;

    // Text display characters
    ImageView Image_Character_0_0;
    /**
     * Each Image_Character_0_n is stored at Text_Handler.Text[n] and shows position n of the text
     * row of Alpha_Text.
     */
    ImageView Image_Character_0_1;
    ImageView Image_Character_0_2;
    ImageView Image_Character_0_3;
    ImageView Image_Character_0_4;
    ImageView Image_Character_0_5;
    ImageView Image_Character_0_6;
    ImageView Image_Character_0_7;
    ImageView Image_Character_0_8;
    ImageView Image_Character_0_9;
    ImageView Image_Character_0_10;
    ImageView Image_Character_0_11;
    ImageView Image_Character_0_12;
    ImageView Image_Character_0_13;
    ImageView Image_Character_0_14;
    ImageView Image_Character_0_15;

    // Numeric display characters
    ImageView Image_Character_1_0;
    /**
     * Each Image_Character_1_n is stored at Text_Handler.Numeric[n] and shows position n of the
     * numeric row of Alpha_Text.
     */
    ImageView Image_Character_1_1;
    ImageView Image_Character_1_2;
    ImageView Image_Character_1_3;
    ImageView Image_Character_1_4;
    ImageView Image_Character_1_5;
    ImageView Image_Character_1_6;
    ImageView Image_Character_1_7;
    ImageView Image_Character_1_8;
    ImageView Image_Character_1_9;
    ImageView Image_Character_1_10;
    ImageView Image_Character_1_11;
    ImageView Image_Character_1_12;
    ImageView Image_Character_1_13;
    ImageView Image_Character_1_14;
    ImageView Image_Character_1_15;

    // Steps display characters
    ImageView Image_Exponent_0;
    /**
     * Image_Exponent_0 to Image_Exponent_3 become Text_Handler.Steps[0..3] and show the four cells
     * of the steps row.
     */
    ImageView Image_Exponent_1;
    ImageView Image_Exponent_2;
    ImageView Image_Exponent_3;

    // Indicator views
    TextView Indicator_0;
    /**
     * Each Indicator_n is wrapped at Text_Handler.Indicators[n]. Its text color follows
     * Indicators[n]: Text_Active_Indicator when true, Text_Inactive_Indicator when false.
     */
    TextView Indicator_1;
    TextView Indicator_2;
    TextView Indicator_3;
    TextView Indicator_4;
    TextView Indicator_5;
    TextView Indicator_6;
    TextView Indicator_7;
    TextView Indicator_8;
    TextView Indicator_9;
    TextView Indicator_10;
    TextView Indicator_11;
    TextView Indicator_12;
    TextView Indicator_13;
    TextView Indicator_14;
    TextView Indicator_15;
    TextView Indicator_16;
    TextView Indicator_17;
    TextView Indicator_18;
    TextView Indicator_19;

    /**
     * The display content: text row, numeric row and steps.
     */
    final short[][] Alpha_Text = {new short[16], new short[16], new short[4]};

    /**
     * The indicator states.
     */
    boolean Indicators[] = new boolean[Calculator.Indicator_Type.Count];

    /**
     * The color of an active indicator.
     */
    int Text_Active_Indicator;
    /**
     * The color of an inactive indicator.
     */
    int Text_Inactive_Indicator;

    /**
     * The different screen refreshes.
     */
    private enum Redraw {
        /**
         * Each value is sent as Message.obj and selects exactly one repaint method in
         * Text_Handler.handleMessage. An IService object as Message.obj repaints all five areas
         * instead.
         */
        Alpha_Text,
        Indicators,
        KeyBoard,
        Numeric_Text,
        Steps
    }

    /**
     * A {@code Text_Handler} allows to redraw display fields at will.
     */
    private static final class Text_Handler extends Handler {
        /**
         * The bitmap cache.
         */
        private final class Font_Entry {
            /**
             * The font bitmap resource identifier.
             */
            private final int id;

            /**
             * Stays null until a load succeeds. Bitmap() leaves it null when the owner is gone or
             * resources could not be read, so the load is retried on the next call.
             */
            private Bitmap Bitmap;

            /**
             * The Font_Entry initializer.
             *
             * @param id The font bitmap resource identifier
             */
            private Font_Entry(final int id) {
                this.id = id;
                this.Bitmap = null;
            }

            /**
             * Loads the bitmap on first use and caches it in the entry. Only the glyphs that are
             * actually drawn are ever decoded. The method may return null, and
             * setImageBitmap(null) then leaves the cell empty.
             */
            public Bitmap Bitmap() {
                if (Bitmap == null) {
                    try {
                        // The owner is held weakly. If the fragment has been collected, nothing is
                        // loaded and null is returned.
                        Calculator_Fragment host = Owner.get();
                        if (host != null) {
                            // The drawable for id must be a BitmapDrawable, or the cast throws
                            // ClassCastException, which is not caught here.
                            Bitmap = ((BitmapDrawable) host.getResources().getDrawable(id)).getBitmap();
                        }
                    } catch (final IllegalStateException ex) {
                        // getResources throws IllegalStateException while the fragment is not
                        // attached. The failure is only logged, and the field stays null so that a
                        // later repaint tries again.
                        Log.e(TAG, "LOG01900: Could not get bitmap — try again later.", ex);
                    }
                }

                return Bitmap;
            }

            @Override
            public String toString() {
                return "Font_Entry" + "{" +
                        "\nBitmap=" + Bitmap +
                        ",\nid=" + id +
                        "}";
            }
        }

        /**
         * A {@code Indicator} shows an indicator activation state in its color.
         */
        private final class Indicator {
            final TextView View;

            Indicator(final TextView view) {
                // The assertion only runs with assertions enabled. Without it, a null view would
                // fail at the setTypeface call below.
                assert view != null : "Indicators are set up when the views are available";

                this.View = view;
                // If the owner is already gone, the view keeps its current typeface. The
                // constructor loop in Text_Handler sets the typeface again anyway.
                Calculator_Fragment host = Owner.get();
                if (host != null) {
                    View.setTypeface(host.Text_Typeface);
                }
            }

            @Override
            public String toString() {
                return "Indicator" + "{" +
                        "\nView=" + View +
                        "}";
            }
        }

        /**
         * A cache for all fonts.
         */
        private final Font_Entry[] Font_Cache = new Font_Entry[]{
                new Font_Entry(R.drawable.character_0),
                new Font_Entry(R.drawable.character_1),
                new Font_Entry(R.drawable.character_2),
                new Font_Entry(R.drawable.character_3),
                new Font_Entry(R.drawable.character_4),
                new Font_Entry(R.drawable.character_5),
                new Font_Entry(R.drawable.character_6),
                new Font_Entry(R.drawable.character_7),
                new Font_Entry(R.drawable.character_8),
                new Font_Entry(R.drawable.character_9),
                new Font_Entry(R.drawable.character_10),
                new Font_Entry(R.drawable.character_11),
                new Font_Entry(R.drawable.character_12),
                new Font_Entry(R.drawable.character_13),
                new Font_Entry(R.drawable.character_14),
                new Font_Entry(R.drawable.character_15),
                new Font_Entry(R.drawable.character_16),
                new Font_Entry(R.drawable.character_17),
                new Font_Entry(R.drawable.character_18),
                new Font_Entry(R.drawable.character_19),
                new Font_Entry(R.drawable.character_20),
                new Font_Entry(R.drawable.character_21),
                new Font_Entry(R.drawable.character_22),
                new Font_Entry(R.drawable.character_23),
                new Font_Entry(R.drawable.character_24),
                new Font_Entry(R.drawable.character_25),
                new Font_Entry(R.drawable.character_26),
                new Font_Entry(R.drawable.character_27),
                new Font_Entry(R.drawable.character_28),
                new Font_Entry(R.drawable.character_29),
                new Font_Entry(R.drawable.character_30),
                new Font_Entry(R.drawable.character_31),
                new Font_Entry(R.drawable.character_32),
                new Font_Entry(R.drawable.character_33),
                new Font_Entry(R.drawable.character_34),
                new Font_Entry(R.drawable.character_35),
                new Font_Entry(R.drawable.character_36),
                new Font_Entry(R.drawable.character_37),
                new Font_Entry(R.drawable.character_38),
                new Font_Entry(R.drawable.character_39),
                new Font_Entry(R.drawable.character_40),
                new Font_Entry(R.drawable.character_41),
                new Font_Entry(R.drawable.character_42),
                new Font_Entry(R.drawable.character_43),
                new Font_Entry(R.drawable.character_44),
                new Font_Entry(R.drawable.character_45),
                new Font_Entry(R.drawable.character_46),
                new Font_Entry(R.drawable.character_47),
                new Font_Entry(R.drawable.character_48),
                new Font_Entry(R.drawable.character_49),
                new Font_Entry(R.drawable.character_50),
                new Font_Entry(R.drawable.character_51),
                new Font_Entry(R.drawable.character_52),
                new Font_Entry(R.drawable.character_53),
                new Font_Entry(R.drawable.character_54),
                new Font_Entry(R.drawable.character_55),
                new Font_Entry(R.drawable.character_56),
                new Font_Entry(R.drawable.character_57),
                new Font_Entry(R.drawable.character_58),
                new Font_Entry(R.drawable.character_59),
                new Font_Entry(R.drawable.character_60),
                new Font_Entry(R.drawable.character_61),
                new Font_Entry(R.drawable.character_62),
                new Font_Entry(R.drawable.character_63),
                new Font_Entry(R.drawable.character_64),
                new Font_Entry(R.drawable.character_65),
                new Font_Entry(R.drawable.character_66),
                new Font_Entry(R.drawable.character_67),
                new Font_Entry(R.drawable.character_68),
                new Font_Entry(R.drawable.character_69),
                new Font_Entry(R.drawable.character_70),
                new Font_Entry(R.drawable.character_71),
                new Font_Entry(R.drawable.character_72),
                new Font_Entry(R.drawable.character_73),
                new Font_Entry(R.drawable.character_74),
                new Font_Entry(R.drawable.character_75),
                new Font_Entry(R.drawable.character_76),
                new Font_Entry(R.drawable.character_77),
                new Font_Entry(R.drawable.character_78),
                new Font_Entry(R.drawable.character_79),
                new Font_Entry(R.drawable.character_80),
                new Font_Entry(R.drawable.character_81),
                new Font_Entry(R.drawable.character_82),
                new Font_Entry(R.drawable.character_83),
                new Font_Entry(R.drawable.character_84),
                new Font_Entry(R.drawable.character_85),
                new Font_Entry(R.drawable.character_86),
                new Font_Entry(R.drawable.character_87),
                new Font_Entry(R.drawable.character_88),
                new Font_Entry(R.drawable.character_89),
                new Font_Entry(R.drawable.character_90),
                new Font_Entry(R.drawable.character_91),
                new Font_Entry(R.drawable.character_92),
                new Font_Entry(R.drawable.character_93),
                new Font_Entry(R.drawable.character_94),
                new Font_Entry(R.drawable.character_95),
                new Font_Entry(R.drawable.character_96),
                new Font_Entry(R.drawable.character_97),
                new Font_Entry(R.drawable.character_98),
                new Font_Entry(R.drawable.character_99),
                new Font_Entry(R.drawable.character_100),
                new Font_Entry(R.drawable.character_101),
                new Font_Entry(R.drawable.character_102),
                new Font_Entry(R.drawable.character_103),
                new Font_Entry(R.drawable.character_104),
                new Font_Entry(R.drawable.character_105),
                new Font_Entry(R.drawable.character_106),
                new Font_Entry(R.drawable.character_107),
                new Font_Entry(R.drawable.character_108),
                new Font_Entry(R.drawable.character_109),
                new Font_Entry(R.drawable.character_110),
                new Font_Entry(R.drawable.character_111),
                new Font_Entry(R.drawable.character_112),
                new Font_Entry(R.drawable.character_113),
                new Font_Entry(R.drawable.character_114),
                new Font_Entry(R.drawable.character_115),
                new Font_Entry(R.drawable.character_116),
                new Font_Entry(R.drawable.character_117),
                new Font_Entry(R.drawable.character_118),
                new Font_Entry(R.drawable.character_119),
                new Font_Entry(R.drawable.character_120),
                new Font_Entry(R.drawable.character_121),
                new Font_Entry(R.drawable.character_122),
                new Font_Entry(R.drawable.character_123),
                new Font_Entry(R.drawable.character_124),
                new Font_Entry(R.drawable.character_125),
                new Font_Entry(R.drawable.character_126),
                new Font_Entry(R.drawable.character_127),
                new Font_Entry(R.drawable.character_128),
                new Font_Entry(R.drawable.character_129),
                new Font_Entry(R.drawable.character_130),
                new Font_Entry(R.drawable.character_131),
                new Font_Entry(R.drawable.character_132),
                new Font_Entry(R.drawable.character_133),
                new Font_Entry(R.drawable.character_134),
                new Font_Entry(R.drawable.character_135),
                new Font_Entry(R.drawable.character_136),
                new Font_Entry(R.drawable.character_137),
                new Font_Entry(R.drawable.character_138),
                new Font_Entry(R.drawable.character_139),
                new Font_Entry(R.drawable.character_140),
                new Font_Entry(R.drawable.character_141),
                new Font_Entry(R.drawable.character_142),
                new Font_Entry(R.drawable.character_143),
                new Font_Entry(R.drawable.character_144),
                new Font_Entry(R.drawable.character_145),
                new Font_Entry(R.drawable.character_146),
                new Font_Entry(R.drawable.character_147),
                new Font_Entry(R.drawable.character_148),
                new Font_Entry(R.drawable.character_149),
                new Font_Entry(R.drawable.character_150),
                new Font_Entry(R.drawable.character_151),
                new Font_Entry(R.drawable.character_152),
                new Font_Entry(R.drawable.character_153),
                new Font_Entry(R.drawable.character_154),
                new Font_Entry(R.drawable.character_155),
                new Font_Entry(R.drawable.character_156),
                new Font_Entry(R.drawable.character_157),
                new Font_Entry(R.drawable.character_158),
                new Font_Entry(R.drawable.character_159),
                new Font_Entry(R.drawable.character_160),
                new Font_Entry(R.drawable.character_161),
                new Font_Entry(R.drawable.character_162),
                new Font_Entry(R.drawable.character_163),
                new Font_Entry(R.drawable.character_164),
                new Font_Entry(R.drawable.character_165),
                new Font_Entry(R.drawable.character_166),
                new Font_Entry(R.drawable.character_167),
                new Font_Entry(R.drawable.character_168),
                new Font_Entry(R.drawable.character_169),
                new Font_Entry(R.drawable.character_170),
                new Font_Entry(R.drawable.character_171),
                new Font_Entry(R.drawable.character_172),
                new Font_Entry(R.drawable.character_173),
                new Font_Entry(R.drawable.character_174),
                new Font_Entry(R.drawable.character_175),
                new Font_Entry(R.drawable.character_176),
                new Font_Entry(R.drawable.character_177),
                new Font_Entry(R.drawable.character_178),
                new Font_Entry(R.drawable.character_179),
                new Font_Entry(R.drawable.character_180),
                new Font_Entry(R.drawable.character_181),
                new Font_Entry(R.drawable.character_182),
                new Font_Entry(R.drawable.character_183),
                new Font_Entry(R.drawable.character_184),
                new Font_Entry(R.drawable.character_185),
                new Font_Entry(R.drawable.character_186),
                new Font_Entry(R.drawable.character_187),
                new Font_Entry(R.drawable.character_188),
                new Font_Entry(R.drawable.character_189),
                new Font_Entry(R.drawable.character_190),
                new Font_Entry(R.drawable.character_191),
                new Font_Entry(R.drawable.character_192),
                new Font_Entry(R.drawable.character_193),
                new Font_Entry(R.drawable.character_194),
                new Font_Entry(R.drawable.character_195),
                new Font_Entry(R.drawable.character_196),
                new Font_Entry(R.drawable.character_197),
                new Font_Entry(R.drawable.character_198),
                new Font_Entry(R.drawable.character_199),
                new Font_Entry(R.drawable.character_200),
                new Font_Entry(R.drawable.character_201),
                new Font_Entry(R.drawable.character_202),
                new Font_Entry(R.drawable.character_203),
                new Font_Entry(R.drawable.character_204),
                new Font_Entry(R.drawable.character_205),
                new Font_Entry(R.drawable.character_206),
                new Font_Entry(R.drawable.character_207),
                new Font_Entry(R.drawable.character_208),
                new Font_Entry(R.drawable.character_209),
                new Font_Entry(R.drawable.character_210),
                new Font_Entry(R.drawable.character_211),
                new Font_Entry(R.drawable.character_212),
                new Font_Entry(R.drawable.character_213),
                new Font_Entry(R.drawable.character_214),
                new Font_Entry(R.drawable.character_215),
                new Font_Entry(R.drawable.character_216),
                new Font_Entry(R.drawable.character_217),
                new Font_Entry(R.drawable.character_218),
                new Font_Entry(R.drawable.character_219),
                new Font_Entry(R.drawable.character_220),
                new Font_Entry(R.drawable.character_221),
                new Font_Entry(R.drawable.character_222),
                new Font_Entry(R.drawable.character_223),
                new Font_Entry(R.drawable.character_224),
                new Font_Entry(R.drawable.character_225),
                new Font_Entry(R.drawable.character_226),
                new Font_Entry(R.drawable.character_227),
                new Font_Entry(R.drawable.character_228),
                new Font_Entry(R.drawable.character_229),
                new Font_Entry(R.drawable.character_230),
                new Font_Entry(R.drawable.character_231),
                new Font_Entry(R.drawable.character_232),
                new Font_Entry(R.drawable.character_233),
                new Font_Entry(R.drawable.character_234),
                new Font_Entry(R.drawable.character_235),
                new Font_Entry(R.drawable.character_236),
                new Font_Entry(R.drawable.character_237),
                new Font_Entry(R.drawable.character_238),
                new Font_Entry(R.drawable.character_239),
                new Font_Entry(R.drawable.character_240),
                new Font_Entry(R.drawable.character_241),
                new Font_Entry(R.drawable.character_242),
                new Font_Entry(R.drawable.character_243),
                new Font_Entry(R.drawable.character_244),
                new Font_Entry(R.drawable.character_245),
                new Font_Entry(R.drawable.character_246),
                new Font_Entry(R.drawable.character_247),
                new Font_Entry(R.drawable.character_248),
                new Font_Entry(R.drawable.character_249),
                new Font_Entry(R.drawable.character_250),
                new Font_Entry(R.drawable.character_251),
                new Font_Entry(R.drawable.character_252),
                new Font_Entry(R.drawable.character_253),
                new Font_Entry(R.drawable.character_254),
                new Font_Entry(R.drawable.character_255)
        };
        /**
         * The indicators. Each indicator is colored or colorless.
         */
        private final Indicator[] Indicators;
        /**
         * The text at positions 0 to 15.
         */
        private final ImageView[] Text;
        /**
         * A weak reference, so the handler and any messages still queued do not keep the fragment
         * reachable. Every use calls get() and skips the work when the result is null.
         */
        final WeakReference<Calculator_Fragment> Owner;
        /**
         * The numeric field at positions 0 to 15.
         */
        private final ImageView[] Numeric;
        /**
         * The steps field at positions 0 to 3.
         */
        private final ImageView[] Steps;

        /**
         * Initialize the display.
         *
         * @param owner The display owner
         */
        Text_Handler(final Calculator_Fragment owner) {
            // The constructor copies the owner's view fields once. The views must already be bound
            // when Text_Handler is built, because later rebinding of those fields is not seen by
            // the arrays.
            this.Owner = new WeakReference<>(owner);

            // Alpha or text Display
            Text = new ImageView[16];
            // Text[i] must hold the view for column i, since Alpha_Text iterates by the same index
            // i over the text row.
            Text[0] = owner.Image_Character_0_0;
            Text[1] = owner.Image_Character_0_1;
            Text[2] = owner.Image_Character_0_2;
            Text[3] = owner.Image_Character_0_3;

            Text[4] = owner.Image_Character_0_4;
            Text[5] = owner.Image_Character_0_5;
            Text[6] = owner.Image_Character_0_6;
            Text[7] = owner.Image_Character_0_7;
            Text[8] = owner.Image_Character_0_8;
            Text[9] = owner.Image_Character_0_9;
            Text[10] = owner.Image_Character_0_10;
            Text[11] = owner.Image_Character_0_11;
            Text[12] = owner.Image_Character_0_12;
            Text[13] = owner.Image_Character_0_13;
            Text[14] = owner.Image_Character_0_14;
            Text[15] = owner.Image_Character_0_15;

            // Numeric Display
            Numeric = new ImageView[16];
            // Numeric has 16 cells, matching the 16 entries of the numeric row in Alpha_Text.
            Numeric[0] = owner.Image_Character_1_0;
            Numeric[1] = owner.Image_Character_1_1;
            Numeric[2] = owner.Image_Character_1_2;
            Numeric[3] = owner.Image_Character_1_3;
            Numeric[4] = owner.Image_Character_1_4;
            Numeric[5] = owner.Image_Character_1_5;
            Numeric[6] = owner.Image_Character_1_6;
            Numeric[7] = owner.Image_Character_1_7;
            Numeric[8] = owner.Image_Character_1_8;
            Numeric[9] = owner.Image_Character_1_9;
            Numeric[10] = owner.Image_Character_1_10;
            Numeric[11] = owner.Image_Character_1_11;
            Numeric[12] = owner.Image_Character_1_12;
            Numeric[13] = owner.Image_Character_1_13;
            Numeric[14] = owner.Image_Character_1_14;
            Numeric[15] = owner.Image_Character_1_15;

            // Steps Display
            Steps = new ImageView[4];
            // Only four cells are needed here, because the steps row in Alpha_Text is a short[4].
            Steps[0] = owner.Image_Exponent_0;
            Steps[1] = owner.Image_Exponent_1;
            Steps[2] = owner.Image_Exponent_2;
            Steps[3] = owner.Image_Exponent_3;

            // Indicator
            Indicators = new Indicator[20];
            // Exactly 20 indicator views are wrapped. Indicators(host) reads
            // host.Indicators[0..19], so Calculator.Indicator_Type.Count must be at least 20.
            Indicators[0] = new Indicator(owner.Indicator_0);
            Indicators[1] = new Indicator(owner.Indicator_1);
            Indicators[2] = new Indicator(owner.Indicator_2);
            Indicators[3] = new Indicator(owner.Indicator_3);
            Indicators[4] = new Indicator(owner.Indicator_4);
            Indicators[5] = new Indicator(owner.Indicator_5);
            Indicators[6] = new Indicator(owner.Indicator_6);
            Indicators[7] = new Indicator(owner.Indicator_7);
            Indicators[8] = new Indicator(owner.Indicator_8);
            Indicators[9] = new Indicator(owner.Indicator_9);
            Indicators[10] = new Indicator(owner.Indicator_10);
            Indicators[11] = new Indicator(owner.Indicator_11);
            Indicators[12] = new Indicator(owner.Indicator_12);
            Indicators[13] = new Indicator(owner.Indicator_13);
            Indicators[14] = new Indicator(owner.Indicator_14);
            Indicators[15] = new Indicator(owner.Indicator_15);
            Indicators[16] = new Indicator(owner.Indicator_16);
            Indicators[17] = new Indicator(owner.Indicator_17);
            Indicators[18] = new Indicator(owner.Indicator_18);
            Indicators[19] = new Indicator(owner.Indicator_19);

            // Applies the owner's Text_Typeface to every indicator. If onActivityCreated has not
            // loaded the typeface yet, this passes null and the views fall back to the default
            // typeface.
            for (final Indicator indicator : Indicators) {
                indicator.View.setTypeface(owner.Text_Typeface);
            }
        }

        /**
         * The text or alpha display contains 16 characters.
         */
        private void Alpha_Text(final Calculator_Fragment host) {
            // Each of the 16 text cells is redrawn on every call, whether or not it changed.
            for (int i = 0; i < Text.length; i++) {
                // The stored code for position i is mapped by Font.Alpha_To_Font to an index into
                // Font_Cache. That index must be in 0..255, the 256 entries of the cache, or the
                // lookup below throws ArrayIndexOutOfBoundsException.
                final short character = Font.Alpha_To_Font(host.Alpha_Text[Calculator.Row_Type.Text.pos][i]);
                Text[i].setImageBitmap(Font_Cache[character].Bitmap());
            }
        }

        /**
         * Handle the redraw messages.
         *
         * @param message The message to handle
         */
        @Override
        public void handleMessage(final Message message) {
            // Messages whose obj is null, such as a Set_Text message for a row that matched no
            // case, are ignored.
            final Object content = message.obj;
            if (content != null) {
                // Once the fragment has been collected, pending messages are dropped without
                // drawing.
                Calculator_Fragment host = Owner.get();
                if (host != null) {
                    // A Redraw value repaints one area. An IService, used as a full-refresh
                    // signal, repaints all five areas in order.
                    if (content instanceof Redraw) {
                        switch ((Redraw) content) {
                            case Alpha_Text: {
                                Alpha_Text(host);
                                break;
                            }
                            case Numeric_Text: {
                                Numeric_Text(host);
                                break;
                            }
                            case Steps: {
                                Steps(host);
                                break;
                            }
                            case Indicators: {
                                Indicators(host);
                                break;
                            }
                            case KeyBoard: {
                                KeyBoard(host);
                                break;
                            }
                            // Every Redraw value has its own case, so this branch is only reached
                            // if a value is added to the enum without a case here.
                            default:
                                break;
                        }
                    } else if (content instanceof IService) {
                        // Repaints text, numeric row, steps, indicators and keys one after
                        // another, all from the state currently held by the host.
                        Alpha_Text(host);
                        Numeric_Text(host);
                        Steps(host);
                        Indicators(host);
                        KeyBoard(host);
                    }
                }
            }
        }

        private void Indicators(final Calculator_Fragment host) {
            for (int i = 0; i < Indicators.length; i++) {
                // For example, if host.Indicators[3] is true, Indicator_3 gets
                // Text_Active_Indicator; otherwise it gets Text_Inactive_Indicator.
                if (host.Indicators[i]) {
                    Indicators[i].View.setTextColor(host.Text_Active_Indicator);
                } else {
                    Indicators[i].View.setTextColor(host.Text_Inactive_Indicator);
                }
            }
        }

        private void KeyBoard(final Calculator_Fragment host) {
            // Keys stays null until Init_Keyboard runs. A keyboard redraw that arrives earlier
            // does nothing.
            if (host.Keys != null) {
                for (final com.garvivia.casio.calculator.IKey entry : host.Keys) {
                    // Each entry is cast to this package's IKey, so every element of Keys must
                    // implement it.
                    final IKey key = (IKey) entry;
                    // In the large-screen layout the key text is removed, so every label flag is
                    // passed as false no matter which indicators are set.
                    if (host.Use_Large_Screen()) {
                        key.Set_Text(false, false, false, false, false, false);
                    } else {
                        // Passes six indicator states, in the order Shift, SecondF, Alpha, Caps,
                        // BaseN, Mode, so each key can show the label that matches the active
                        // modifiers.
                        key.Set_Text(host.Indicators[Calculator.Indicator_Type.Shift.pos], host.Indicators[Calculator.Indicator_Type.SecondF.pos], host.Indicators[Calculator.Indicator_Type.Alpha.pos], host.Indicators[Calculator.Indicator_Type.Caps.pos], host.Indicators[Calculator.Indicator_Type.BaseN.pos], host.Indicators[Calculator.Indicator_Type.Mode.pos]);
                    }
                }
            }
        }

        /**
         * The numeric display contains 16 characters.
         */
        private void Numeric_Text(final Calculator_Fragment host) {
            // Uses Text.length as the bound, which equals Numeric.length because both arrays are
            // 16 long.
            for (int i = 0; i < Text.length; i++) {
                final short character = Font.Alpha_To_Font(host.Alpha_Text[Calculator.Row_Type.Numeric.pos][i]);
                Numeric[i].setImageBitmap(Font_Cache[character].Bitmap());
            }
        }

        private void Steps(final Calculator_Fragment host) {
            for (int i = 0; i < Steps.length; i++) {
                // Same font lookup as the text row, over the four cells of the steps row.
                final short character = Font.Alpha_To_Font(host.Alpha_Text[Calculator.Row_Type.Steps.pos][i]);
                Steps[i].setImageBitmap(Font_Cache[character].Bitmap());
            }
        }

        @Override
        public String toString() {
            return "Text_Handler" + "{" +
                    "\nIndicators=" + Indicators +
                    ",\nText=" + Text +
                    ",\nNumeric=" + Numeric +
                    ",\nSteps=" + Steps +
                    "}";
        }
    }

    /**
     * Relative height of row 1 on a large screen display.
     */
    float Row_Weight_0;

    /**
     * Relative height of row 1 otherwise.
     */
    float Row_Weight_1;

    /**
     * The large screen display setting. A large screen display uses another display layout and removes the text on the keys.
     */
    private Preferences_Activity.Large_Screen_Type Large_Screen;
    /**
     * The custom font.
     */
    private Typeface Text_Typeface;

    /**
     * Sets up the handler, the activity binding, the row weights and the layout once the views
     * exist. The handler is created only if none exists, so a second call keeps the old handler
     * and its captured views.
     */
    protected void After_Views() {
        if (this.Handler == null) {
            this.Handler = new Text_Handler(this);
            // The full redraw is requested right after the handler is created, so the first paint
            // uses whatever Alpha_Text and Indicators hold at that moment, for example state
            // restored from the bundle.
            Send_Redraw_All();
        }

        // Activity() may be null if this runs before onAttach or after onDetach. In that case only
        // a warning is logged and the binding is skipped.
        Main_Activity host = Activity();
        if (host != null) {
            host.Bind_Fragment(this, IMain_Activity.Page_Type.Calculator);
        } else {
            Log.w(TAG, "Fragment not attached to Activity");
        }

        // Row_Weight_0 and Row_Weight_1 are read as fractions with references resolved. A single
        // TypedValue is reused because getFloat is read before each next getValue call.
        TypedValue ratio = new TypedValue();
        Resources resources = getResources();
        resources.getValue(R.fraction.Row_Weight_0, ratio, true);
        this.Row_Weight_0 = ratio.getFloat();
        resources.getValue(R.fraction.Row_Weight_1, ratio, true);
        this.Row_Weight_1 = ratio.getFloat();

        // Clearing Large_Screen makes the next Switch_Display treat the size as changed. This
        // forces weights and button layouts to be applied on fresh views.
        Large_Screen = null;
        Switch_Display();
    }

    /**
     * Forwards the error to the hosting activity. When no activity is bound, the error is dropped.
     */
    @Override
    public void Display_Exception(final Throwable throwable) {
        Main_Activity host = Activity();
        if (host != null) {
            host.Display_Exception(throwable);
        }
    }

    /**
     * Builds the text row and the numeric row as Java strings joined by one space. The result is
     * stored in Utf16_Text and also returned.
     */
    public String Get_Text() {
        // Interface.Convert_To_Java turns each short[] row into Java text. For example, a text row
        // of "SIN" and a numeric row of "0" would give "SIN 0" plus whatever padding the
        // conversion keeps.
        Utf16_Text = Interface.Convert_To_Java(this.Alpha_Text[Calculator.Row_Type.Text.pos]) + " " + Interface.Convert_To_Java(this.Alpha_Text[Calculator.Row_Type.Numeric.pos]);
        return Utf16_Text;
    }

    /**
     * Create the keys that connect the button views with their key codes.
     */
    private void Init_Keyboard(final FragmentActivity activity) {
        // The keys are created only when Keys is null, so repeated onActivityCreated calls keep
        // the existing Key objects.
        if (this.Keys == null) {
            Log.i(TAG, "  > Create Keyboard.");
            // The array size must match the number of assignments below, 54, because KeyBoard
            // later iterates Keys and would fail on a null entry.
            final Key[] keys = new Key[54];

            // ShiftKeys first
            keys[0] = new Key(this, R.id.Button_SHIFT, (short) 50, 61);
            keys[1] = new Key(this, R.id.Button_2ndF_CAPS, (short) 51, -1);
            keys[2] = new Key(this, R.id.Button_ALPHA, (short) 52, 59);

            keys[3] = new Key(this, R.id.Button_MODE, (short) 53, -1);

            keys[4] = new Key(this, R.id.Button_P0_P5_A, (short) 20, 29);
            keys[5] = new Key(this, R.id.Button_P1_P6_B, (short) 21, 30);
            keys[6] = new Key(this, R.id.Button_P2_P7_C, (short) 22, 31);
            keys[7] = new Key(this, R.id.Button_P3_P8_D, (short) 23, 32);
            keys[8] = new Key(this, R.id.Button_P4_P9_E, (short) 24, 33);
            keys[9] = new Key(this, R.id.Button_P1_, (short) 25, 34);
            keys[10] = new Key(this, R.id.Button_HLT_PAUSE_G, (short) 26, 35);
            keys[11] = new Key(this, R.id.Button_LBL, (short) 27, 36);
            keys[12] = new Key(this, R.id.Button_GOTO, (short) 28, 37);
            keys[13] = new Key(this, R.id.Button_GSB_LOAD_J, (short) 29, 38);
            keys[14] = new Key(this, R.id.Button_BST, (short) 30, 21);
            keys[15] = new Key(this, R.id.Button_FST, (short) 31, 22);

            keys[16] = new Key(this, R.id.Button_pm, (short) 32, 39);
            keys[17] = new Key(this, R.id.Button_abc, (short) 33, 40);
            keys[18] = new Key(this, R.id.Button_eng, (short) 34, 41);
            keys[19] = new Key(this, R.id.Button_drg, (short) 35, 42);
            keys[20] = new Key(this, R.id.Button_log_O, (short) 36, 43);
            keys[21] = new Key(this, R.id.Button_ln_P, (short) 37, 44);
            keys[22] = new Key(this, R.id.Button_po_int_Q, (short) 38, 45);
            keys[23] = new Key(this, R.id.Button_pc_frac_R, (short) 39, 46);
            keys[24] = new Key(this, R.id.Button_hyp, (short) 40, 47);
            keys[25] = new Key(this, R.id.Button_sin_T, (short) 41, 48);
            keys[26] = new Key(this, R.id.Button_cos, (short) 42, 49);
            keys[27] = new Key(this, R.id.Button_tan, (short) 43, 50);

            keys[28] = new Key(this, R.id.Button_Xd, (short) 44, 51);
            keys[29] = new Key(this, R.id.Button_xM, (short) 45, 52);
            keys[30] = new Key(this, R.id.Button_Min, (short) 46, 53);
            keys[31] = new Key(this, R.id.Button_MR, (short) 47, 54);

            keys[32] = new Key(this, R.id.Button_MP, (short) 49, 92);
            keys[33] = new Key(this, R.id.Button_MM, (short) 48, 93);

            keys[34] = new Key(this, R.id.Button_7, (short) 7, 14);
            keys[35] = new Key(this, R.id.Button_8, (short) 8, 15);
            keys[36] = new Key(this, R.id.Button_9, (short) 9, 16);
            keys[37] = new Key(this, R.id.Button_C, (short) 10, 70);
            keys[38] = new Key(this, R.id.Button_AC_SAC_MAC, (short) 11, 67);
            keys[39] = new Key(this, R.id.Button_4, (short) 4, 11);
            keys[40] = new Key(this, R.id.Button_5, (short) 5, 12);
            keys[41] = new Key(this, R.id.Button_6, (short) 6, 13);
            keys[42] = new Key(this, R.id.Button_Mult, (short) 12, 75);
            keys[43] = new Key(this, R.id.Button_Div, (short) 13, 76);
            keys[44] = new Key(this, R.id.Button_1, (short) 1, 8);
            keys[45] = new Key(this, R.id.Button_2, (short) 2, 9);
            keys[46] = new Key(this, R.id.Button_3, (short) 3, 10);
            keys[47] = new Key(this, R.id.Button_Plus, (short) 14, 81);
            keys[48] = new Key(this, R.id.Button_Minus, (short) 15, 69);
            keys[49] = new Key(this, R.id.Button_0_RND, (short) 0, 7);
            keys[50] = new Key(this, R.id.Button_Dot, (short) 16, 56);
            keys[51] = new Key(this, R.id.Button_EXP, (short) 17, 19);
            keys[52] = new Key(this, R.id.Button_Equal, (short) 18, 66);
            keys[53] = new Key(this, R.id.Button_EXE, (short) 19, 62);

            // Keys is published only after every slot is filled, so a concurrent KeyBoard redraw
            // never sees a partly built array.
            this.Keys = keys;
        }
    }

    /**
     * Restores the display state, binds the activity, loads the typeface and builds the keyboard,
     * in that order.
     */
    @Override
    public void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);

        // bundle is null on a first start. On recreation, the arrays saved in onSaveInstanceState
        // replace the current ones.
        if (bundle != null) {
            this.Indicators = bundle.getBooleanArray("Indicators");
            // This replaces the row array itself rather than copying into it. Later Set_Text calls
            // then copy into the restored array.
            this.Alpha_Text[Calculator.Row_Type.Text.pos] = bundle.getShortArray("Alpha_Text");
            this.Alpha_Text[Calculator.Row_Type.Numeric.pos] = bundle.getShortArray("Numeric_Text");
            this.Alpha_Text[Calculator.Row_Type.Steps.pos] = bundle.getShortArray("Steps");
        }

        // The activity is bound here as well as in onAttach. Bind_Fragment is therefore called
        // more than once, with the same arguments.
        FragmentActivity activity = getActivity();
        if (activity instanceof Main_Activity) {
            Main_Activity host = (Main_Activity) activity;
            this.Activity(host);
            host.Bind_Fragment(this, IMain_Activity.Page_Type.Calculator);
        }

        // The typeface is loaded from the assets only when none is held. onDestroy clears it, so a
        // new instance, or one after onDestroy, loads it again.
        if (Text_Typeface == null) {
            Text_Typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/DejaVuSans.ttf");
        }

        // Builds the keys after the activity binding, because each Key is constructed with this
        // fragment.
        Init_Keyboard(activity);
    }

    @Override
    public void onAttach(final Activity activity) {
        // Binds the activity as soon as it is attached, so Activity() is not null for callbacks
        // that run before onActivityCreated.
        super.onAttach(activity);

        if (activity instanceof Main_Activity) {
            Main_Activity host = (Main_Activity) activity;
            this.Activity(host);
            host.Bind_Fragment(this, IMain_Activity.Page_Type.Calculator);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the typeface reference so that it is not kept past the fragment's lifetime.
        // onActivityCreated reloads it if needed.
        Text_Typeface = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Unbinding passes null for the calculator page and clears Activity(). After this,
        // Display_Exception, Set_On_Off and Set_Pressed_Key do nothing toward the activity.
        Main_Activity host = Activity();
        if (host != null) {
            host.Bind_Fragment(null, IMain_Activity.Page_Type.Calculator);
            this.Activity(null);
        } else {
            Log.w(TAG, "Fragment not attached to Activity");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraw the keyboard
        if (this.Handler != null) {
            // Queues a keyboard repaint so the key labels are rebuilt from the current indicators
            // and layout when the fragment comes back to the foreground.
            Message message = this.Handler.obtainMessage();
            message.obj = Redraw.KeyBoard;
            this.Handler.sendMessage(message);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // These bundle keys must match the ones read in onActivityCreated, or the state is
        // silently not restored.
        outState.putBooleanArray("Indicators", this.Indicators);
        outState.putShortArray("Alpha_Text", this.Alpha_Text[Calculator.Row_Type.Text.pos]);
        outState.putShortArray("Numeric_Text", this.Alpha_Text[Calculator.Row_Type.Numeric.pos]);
        outState.putShortArray("Steps", this.Alpha_Text[Calculator.Row_Type.Steps.pos]);
    }

    /**
     * Queues a keyboard repaint only when change is true and a handler exists. Otherwise the call
     * does nothing.
     */
    public void Send_Change_Keyboard(final boolean change) {
        if (change) {
            if (this.Handler != null) {
                Message message = this.Handler.obtainMessage();
                message.obj = Redraw.KeyBoard;
                this.Handler.sendMessage(message);
            }
        }
    }

    @Override
    public final void Set_Indicators(final boolean[] indicators) {
        // Nothing happens when the new flags equal the current ones by Utils.equals, so repeated
        // identical updates cause no repaint.
        if (!Utils.equals(this.Indicators, indicators)) {
            // Compared before the copy below, because afterwards old and new would be equal. A
            // change to Mode only counts outside the large-screen layout, where key labels are
            // shown.
            final boolean change_keyboard = this.Indicators[Calculator.Indicator_Type.Shift.pos] != indicators[Calculator.Indicator_Type.Shift.pos]
                    || this.Indicators[Calculator.Indicator_Type.SecondF.pos] != indicators[Calculator.Indicator_Type.SecondF.pos]
                    || this.Indicators[Calculator.Indicator_Type.BaseN.pos] != indicators[Calculator.Indicator_Type.BaseN.pos]
                    || this.Indicators[Calculator.Indicator_Type.Alpha.pos] != indicators[Calculator.Indicator_Type.Alpha.pos]
                    || this.Indicators[Calculator.Indicator_Type.Caps.pos] != indicators[Calculator.Indicator_Type.Caps.pos]
                    || (this.Indicators[Calculator.Indicator_Type.Mode.pos] != indicators[Calculator.Indicator_Type.Mode.pos] && !Use_Large_Screen());

            // The new flags are copied into the existing array, which both the handler and
            // onSaveInstanceState read. With both arrays the same length, the source offset is
            // zero and the whole array is copied.
            System.arraycopy(indicators, indicators.length - this.Indicators.length, this.Indicators, 0, indicators.length);

            // The indicator repaint is queued first. The keyboard repaint follows only if one of
            // the label-relevant flags changed.
            if (this.Handler != null) {
                Message message = this.Handler.obtainMessage();
                message.obj = Redraw.Indicators;
                this.Handler.sendMessage(message);
            }

            Send_Change_Keyboard(change_keyboard);
        }
    }

    /**
     * Forwards the on/off state to the activity, and does nothing while the fragment is detached.
     */
    @Override
    public void Set_On_Off(final boolean on) {
        Main_Activity host = Activity();
        if (host != null) {
            host.Set_On_Off(on);
        }
    }

    @Override
    public void Set_Pressed_Key(final short Key_Code) {
        // The superclass handles the key first. The extra work below is skipped for -1 and
        // whenever no activity is bound.
        super.Set_Pressed_Key(Key_Code);
        Main_Activity host = Activity();
        if (Key_Code != -1 && host != null) {
            // 11 is the same value that Init_Keyboard passes for Button_AC_SAC_MAC. That code
            // restarts the calculator through the activity and then binds this fragment to it
            // again.
            if (Key_Code == 11) {
                host.Restart_Calculator();
                host.Bind_Fragment(this, IMain_Activity.Page_Type.Calculator);
            }

            // The haptic tap is given only when Button_0 is bound and the vibrate feedback
            // preference is on.
            if (Button_0!= null && Preferences_Activity.Feedback_Vibrate(host.getApplicationContext())) {
                Button_0.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
            }
        }
    }

    /**
     * Replaces one display row, given by row and checked with Calculator.Row_Type.value, and
     * queues a repaint of just that area. The key labels are also refreshed every time.
     */
    @Override
    public final void Set_Text(final int row, final short[] text) {
        // Unchanged content is ignored, so frequent identical writes do not queue repaints.
        if (!Utils.equals(this.Alpha_Text[row], text)) {
            // The values are copied into the existing row array. text must be no longer than that
            // row: 16 for text and numeric, 4 for steps.
            System.arraycopy(text, 0, this.Alpha_Text[row], 0, text.length);

            if (this.Handler != null) {
                final Message message = this.Handler.obtainMessage();
                // A row that matches none of the three cases leaves message.obj null, and
                // handleMessage then ignores the message.
                switch (Calculator.Row_Type.value(row)) {
                    case Text: {
                        message.obj = Redraw.Alpha_Text;
                        break;
                    }
                    case Numeric: {
                        message.obj = Redraw.Numeric_Text;
                        break;
                    }
                    case Steps: {
                        message.obj = Redraw.Steps;
                        break;
                    }
                }

                this.Handler.sendMessage(message);
            }

            // Unlike Set_Indicators, any row change also triggers a keyboard repaint, with no
            // check of which row changed.
            Send_Change_Keyboard(true);
        }
    }

    /**
     * Applies the large-screen preference. The row weight and the button layouts are updated only
     * when the preference differs from the last applied value, or when none has been applied yet.
     */
    public void Switch_Display() {
        // Starts as true, so when no activity is bound the layout is still applied using the
        // current Large_Screen value.
        boolean change_keys = true;
        Main_Activity host = Activity();
        if (host!= null) {
            // The preference is read through the activity, which serves as the context. For
            // example, if the preference is unchanged since the last call and Large_Screen is
            // already set, change_keys is false and nothing is redone.
            Preferences_Activity.Large_Screen_Type size = Preferences_Activity.Large_Screen(host);

            // A null Large_Screen, as set in After_Views, always counts as a change, so new views
            // receive their layout.
            change_keys = this.Large_Screen == null || this.Large_Screen != size;
            this.Large_Screen = size;
        }
        if (change_keys) {
            boolean large = Use_Large_Screen();

            // The height of row 1 depends on the large screen display
            LinearLayout.LayoutParams Row_1_Params = (LinearLayout.LayoutParams) Row_1.getLayoutParams();
            // Row_Weight_0 applies to the large-screen layout and Row_Weight_1 to the normal one.
            // Use_Large_Screen takes both the preference and the orientation into account.
            Row_1_Params.weight = large ? Row_Weight_0 : Row_Weight_1;

            // Either button group may be absent, so each one is switched only if it is bound.
            if (Calculator_Buttons_1 != null) {
                Switch_Display(Calculator_Buttons_1, large);
            }
            if (Calculator_Buttons_2 != null) {
                Switch_Display(Calculator_Buttons_2, large);
            }
            // The key text is cleared or restored by KeyBoard according to the new layout, so a
            // keyboard repaint is queued after the switch.
            Send_Change_Keyboard(true);
        }
    }

    /**
     * Walks the view tree depth first. Each ICalculator_Button found is switched. Any other
     * ViewGroup is searched in turn, and plain views are skipped.
     */
    private void Switch_Display(final ViewGroup group, final boolean large) {
        for (int i = 0; i < group.getChildCount(); i++) {
            final View view = group.getChildAt(i);
            if (view instanceof ICalculator_Button) {
                ((ICalculator_Button) view).Switch_Display(large);
            } else if (view instanceof ViewGroup) {
                // The recursion goes as deep as the layout nesting, so buttons placed inside
                // nested layouts are reached too.
                Switch_Display((ViewGroup) view, large);
            }
        }
    }

    /**
     * The arrays are formatted with Arrays.toString. Alpha_Text is a two-dimensional array, so its
     * rows appear as array references rather than as their values.
     */
    @Override
    public String toString() {
        return TAG + "{" +
                "\nsuper=" + super.toString() +
                ",\nAlpha_Text=" + Arrays.toString(Alpha_Text) +
                ",\nButton_0=" + Button_0 +
                ",\nIndicators=" + Arrays.toString(Indicators) +
                ",\nText_Active_Indicator=" + Text_Active_Indicator +
                ",\nText_Inactive_Indicator=" + Text_Inactive_Indicator +
                ",\nText_Typeface=" + Text_Typeface +
                "}";
    }

    /**
     * Whether the large screen display applies to the current orientation.
     */
    private boolean Use_Large_Screen() {
        // The current configuration orientation is compared with the pos of the preference value.
        // The result can therefore change after a rotation even when the preference itself is
        // unchanged.
        int orientation = getResources().getConfiguration().orientation;
        // Returns false when no preference has been applied yet. It returns true when the
        // preference's pos equals the current orientation, or when the preference is Both,
        // whatever the orientation.
        return Large_Screen != null
                && (Large_Screen.pos == orientation || Large_Screen == Preferences_Activity.Large_Screen_Type.Both);
    }
}
