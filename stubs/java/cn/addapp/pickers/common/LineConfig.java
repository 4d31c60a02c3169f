// Replacement for android-pickers (cn.addapp.pickers): colour and alpha of the lines around a wheel's selected item
// (kept; the platform NumberPicker that the pickers use draws its lines in the theme's colour).
package cn.addapp.pickers.common;

public class LineConfig {

    private int color = 0xFF83CDE6;
    private int alpha = 220;

    public void setColor(int color) {
        this.color = color;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }
}
