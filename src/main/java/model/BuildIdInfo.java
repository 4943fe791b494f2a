/*
 * Immutable triple of ABI, library name and build id, set once in the constructor and read back
 * unchanged through the three getters.
 */
package model;

/** The build id of one native library for one ABI, as parsed by BillingCallbacks.parse. */
public final class BuildIdInfo {
    private final String arch;
    private final String libraryName;
    private final String buildId;

    public BuildIdInfo(String arch, String libraryName, String buildId) {
        this.arch = arch;
        this.libraryName = libraryName;
        this.buildId = buildId;
    }

    public String getArch() {
        return arch;
    }

    public String getLibraryName() {
        return libraryName;
    }

    public String getBuildId() {
        return buildId;
    }
}
