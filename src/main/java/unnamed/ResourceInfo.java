/*
 * Immutable record of a resource: a string key, two int fields, a flag and a nested Item pairing a
 * name with a short source id. All values are fixed at construction and only read back.
 */
package unnamed;

public class ResourceInfo {

    private final String key;
    private final int position;
    private final int category;
    private final boolean marked;
    private final Item item;

    public ResourceInfo(String key, int position, int category, boolean marked, Item item) {
        this.key = key;
        this.position = position;
        this.category = category;
        this.marked = marked;
        this.item = item;
    }

    public String getKey() {
        return key;
    }

    public int getPosition() {
        return position;
    }

    public int getCategory() {
        return category;
    }

    public boolean isMarked() {
        return marked;
    }

    public Item getItem() {
        return item;
    }

    public static class Item {

        private final String name;
        /**
         * A short holds -32768 to 32767, so an int literal needs an explicit cast, as in (short)
         * 7.
         */
        private final short sourceId;

        public Item(String name, short sourceId) {
            this.name = name;
            this.sourceId = sourceId;
        }

        public String getName() {
            return name;
        }

        public short getSourceId() {
            return sourceId;
        }
    }
}
