/*
 * Checks how FootballPredicationModel turns a raw tip into its prediction text. The text is the
 * given label, a space, and the string for the tip. A leading c or f from the server does not
 * change that string, and a tip it does not know is kept as it came.
 */
package model;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dralatec.sportstatistics.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FootballPredicationModelTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private String prediction(String tip) {
        FootballPredicationModel model = new FootballPredicationModel(context);
        model.setPredictionWithText(tip, "Tip:");
        return model.getPrediction();
    }

    private String text(int tip) {
        return "Tip: " + context.getString(tip);
    }

    @Test
    public void tipsDecodeToTheirText() {
        assertEquals(text(R.string.draw_win), prediction("X"));
        assertEquals(text(R.string.draw_or_away_win), prediction("aX2"));
        assertEquals(text(R.string.home_or_draw_win), prediction("f1X"));
        assertEquals(text(R.string.awayteam_win), prediction("c2"));
        // A doubled 2 still gives the away-win text.
        assertEquals(text(R.string.awayteam_win), prediction("22"));
        assertEquals("Tip: Q7", prediction("Q7"));
    }
}
