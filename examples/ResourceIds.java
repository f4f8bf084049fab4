/*
 * Prints a few generated resource ids, including one styleable array entry and one string name
 * read through both the app's R and the gms R class.
 */
import com.solvolio.androidjavautility.R;

/** Reads resource ids the way app code does and prints each in hex. */
public class ResourceIds {
    public static void main(String[] args) {
        print("R.layout.activity_about", R.layout.activity_about);
        print("R.string.app_name", R.string.app_name);
        print("R.menu.wallpaper_menu", R.menu.wallpaper_menu);
        print("R.styleable.ActionBar[R.styleable.ActionBar_background]", R.styleable.ActionBar[R.styleable.ActionBar_background]);
        print("R.attr.background", R.attr.background);
        print("R.string.common_signin_button_text", R.string.common_signin_button_text);
        print("gms R.string.common_signin_button_text", com.google.android.gms.R.string.common_signin_button_text);
    }

    private static void print(String name, int id) {
        // Zero-fills to eight hex digits, so 255 prints as 0x000000ff.
        System.out.printf("%-56s 0x%08x%n", name, id);
    }
}
