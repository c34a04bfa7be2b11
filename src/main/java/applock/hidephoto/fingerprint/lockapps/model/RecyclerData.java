/*
 * List entry that pairs a path with a checked flag the caller can change.
 */
package applock.hidephoto.fingerprint.lockapps.model;

public class RecyclerData {
    private String path;
    private boolean isChecked;

    public RecyclerData(String path, boolean isChecked) {
        this.path = path;
        this.isChecked = isChecked;
    }

    /**
     * Entries with equal paths count as equal whatever their checked flags, so list lookups match
     * by path. Otherwise only the same instance is equal.
     */
    @Override
    public boolean equals(Object object) {
        return object instanceof RecyclerData && ((RecyclerData) object).path.equals(this.path)
                || super.equals(object);
    }

    public String getPath() {
        return this.path;
    }

    public boolean isChecked() {
        return this.isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
