// Stand-in for the accessor interface that Realm's annotation processor generates for pojo.SlideShowPojo.
package io.realm;

public interface com_fenrivex_showcase_android_pojo_SlideShowPojoRealmProxyInterface {
    String realmGet$title();

    void realmSet$title(String value);

    String realmGet$original();

    void realmSet$original(String value);

    String realmGet$big();

    void realmSet$big(String value);

    String realmGet$thumb();

    void realmSet$thumb(String value);

    String realmGet$source_id();

    void realmSet$source_id(String value);
}
