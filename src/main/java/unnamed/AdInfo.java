/*
 * Immutable pair of an int id and a string value, read back through getters.
 */
package unnamed;

public class AdInfo {

    private final int id;
    private final String value;

    public AdInfo(int id, String value) {
        this.id = id;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
