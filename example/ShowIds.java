/*
 * Prints a few app and support library resource ids as eight-digit hex beside their names. It also
 * uses an app id as a switch case label, which compiles only because that field is a constant
 * expression.
 */
import com.quadetor.quizzleme.R;

/** Shows a few resource ids, as app code and support library code name them. */
public class ShowIds {

    private static void show(String name, int id) {
        // The name is left-justified in a 48-character column, and the id is zero-padded to eight
        // hex digits so every value lines up.
        System.out.printf("%-48s 0x%08x%n", name, id);
    }

    public static void main(String[] args) {
        show("R.layout.category", R.layout.category);
        show("R.string.ApplicationName", R.string.ApplicationName);
        show("R.drawable.background_image", R.drawable.background_image);
        show("R.raw.coin", R.raw.coin);

        // A non-constant id here would be a compile error, which is why the test requires the
        // app's R fields to be final.
        switch (R.raw.button_click) {
            case R.raw.button_click:
                System.out.println("R.raw.button_click stands as a switch case");
                break;
            default:
                System.out.println("R.raw.button_click matched no case");
        }

        // The test checks that this array slot holds the attr's id, so this line and the next
        // print the same value.
        show("R.styleable.com_facebook_like_view[object_id]",
                R.styleable.com_facebook_like_view[R.styleable.com_facebook_like_view_object_id]);
        show("R.attr.object_id", R.attr.object_id);
        show("android.support.v4.R.drawable.background_image", android.support.v4.R.drawable.background_image);
    }
}
