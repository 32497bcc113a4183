// Stand-in for Realm Java's io.realm.RealmConfiguration: only the name, which picks the in-memory store.
package io.realm;

public class RealmConfiguration {

    private final String realmFileName;

    private RealmConfiguration(String realmFileName) {
        this.realmFileName = realmFileName;
    }

    public String getRealmFileName() {
        return realmFileName;
    }

    /**
     * Can be built before Realm.init, unlike Realm's Builder, which then throws
     * IllegalStateException.
     */
    public static class Builder {
        private String fileName = "default.realm";

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            fileName = filename;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(fileName);
        }
    }
}
