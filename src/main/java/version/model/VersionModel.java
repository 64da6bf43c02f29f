/*
 * Holds the newest version, its description and URL; with no setters, only reflection fills the
 * fields.
 */
package version.model;

/**
 * The newest version the server offers.
 */
public class VersionModel {
    private String Version;
    private String Description;
    private String Url;

    public String getVersion() {
        return Version;
    }

    public String getDescription() {
        return Description;
    }

    public String getUrl() {
        return Url;
    }
}
