-- The database DatabaseHelper copies to the device on the first start (assets/fenrivex.db).
-- Remake it with: rm -f src/main/assets/fenrivex.db && sqlite3 src/main/assets/fenrivex.db < src/main/assets/fenrivex.sql
-- Columns are those DatabaseHelper reads and writes. Flags it reads with getString().equals are
-- NOT NULL with a default, so a row can never hold NULL there.

-- Recorded by DatabaseHelper.addVersion (8) after the copy, so it ships empty.
CREATE TABLE version_ (version_id INTEGER);

CREATE TABLE collection (
    collection_id TEXT,
    collection_type TEXT,
    collection_title TEXT,
    collection_icon TEXT,
    collection_url TEXT,
    collection_timestamp INTEGER DEFAULT 0
);

CREATE TABLE section (
    collection_id TEXT,
    section_id TEXT,
    presentation TEXT,
    layout_group TEXT,
    section_title TEXT,
    description TEXT,
    sorting TEXT
);

CREATE TABLE section_doc_styles (
    collection_id TEXT,
    section_id TEXT,
    section_header_title_text_color TEXT,
    section_header_background_color TEXT,
    section_header_subtitle_text_color TEXT,
    section_publication_new_badge_text_color TEXT,
    section_publication_new_badge_background_color TEXT,
    section_publication_update_badge_text_color TEXT,
    section_publication_update_badge_background_color TEXT,
    section_publication_title_text_color TEXT,
    section_publication_comment_text_color TEXT,
    section_publication_meta_text_color TEXT,
    section_publication_cover_shadow_color TEXT,
    section_publication_button_download_text_color TEXT,
    section_publication_button_download_background_color TEXT,
    section_publication_button_download_border_color TEXT,
    section_publication_button_download_radius TEXT,
    section_publication_button_delete_text_color TEXT,
    section_publication_button_delete_background_color TEXT,
    section_publication_button_delete_border_color TEXT,
    section_publication_button_delete_radius TEXT,
    section_publication_button_update_text_color TEXT,
    section_publication_button_update_background_color TEXT,
    section_publication_button_update_border_color TEXT,
    section_publication_button_update_radius TEXT,
    section_publication_button_preview_text_color TEXT,
    section_publication_button_preview_background_color TEXT,
    section_publication_button_preview_border_color TEXT,
    section_publication_button_preview_radius TEXT,
    section_publication_button_open_text_color TEXT,
    section_publication_button_open_background_color TEXT,
    section_publication_button_open_border_color TEXT,
    section_publication_button_open_radius TEXT
);

CREATE TABLE documents (
    collection_id TEXT,
    collection_type TEXT,
    section_id TEXT,
    document_id TEXT,
    document_slug TEXT,
    document_title TEXT,
    document_description TEXT,
    cover TEXT,
    cover_tab TEXT,
    cover_size TEXT,
    width REAL,
    height REAL,
    pages TEXT,
    privacy_mode TEXT,
    magazine_premium_blurred TEXT NOT NULL DEFAULT '0',
    magazine_premium_blurred_page_range TEXT,
    magazine_page_teaser TEXT NOT NULL DEFAULT '0',
    magazine_page_teaser_page_range TEXT,
    magazine_page_teaser_url TEXT,
    magazine_page_teaser_image_url TEXT,
    sha1_checksum TEXT,
    pdf_url TEXT,
    full_pdf_url TEXT,
    page_no INTEGER,
    date_validity_from TEXT,
    date_validity_until TEXT,
    new_badge_visible TEXT NOT NULL DEFAULT '0',
    isreloadavailable TEXT NOT NULL DEFAULT '0',
    access_tags TEXT,
    subscriptions TEXT,
    gp_product_id TEXT
);

CREATE TABLE sha_checksum (document_id TEXT, sha1_checksum TEXT);

CREATE TABLE signed_qss (key TEXT, value TEXT, document_id TEXT);

-- The kiosk styles, one key/value row each.
CREATE TABLE tabsMenuBackgroundColor (
    tabsMenuid INTEGER PRIMARY KEY AUTOINCREMENT,
    colorText TEXT,
    colorValue TEXT
);

-- The drawer entries, stored as the kiosk's menu_items keys (NavigationMenuAdapter maps them).
CREATE TABLE menu_navigation (
    menu_navigation_id INTEGER PRIMARY KEY AUTOINCREMENT,
    menu_navigation_title TEXT
);

CREATE TABLE access_tags (access_tags TEXT);

CREATE TABLE access_tags_iap (
    id TEXT,
    name TEXT,
    description TEXT,
    default_ TEXT,
    iap_disabled TEXT
);

CREATE TABLE subscriptions (
    subscription_id TEXT,
    create_date TEXT,
    update_date TEXT,
    title TEXT,
    price TEXT,
    description TEXT,
    gp_product_id TEXT,
    duration TEXT
);

CREATE TABLE terms_service (terms_of_service_url TEXT, privacy_url TEXT, text TEXT);

CREATE TABLE inapp_purchase (product_id TEXT, purchase_type TEXT, status TEXT);

CREATE TABLE addBookMark (
    bookmark_id INTEGER PRIMARY KEY AUTOINCREMENT,
    pdf_path TEXT,
    document_id TEXT,
    cover_image TEXT,
    bookmark_type TEXT,
    bookmark_message TEXT,
    page_no INTEGER
);

-- Android's locale table, so the copied file opens the same whether or not Android adds it.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

-- Until the first sync, the drawer offers what is needed to reach a kiosk.
INSERT INTO menu_navigation (menu_navigation_title) VALUES ('settings');
INSERT INTO menu_navigation (menu_navigation_title) VALUES ('synchronize');
INSERT INTO menu_navigation (menu_navigation_title) VALUES ('scan_code');

PRAGMA user_version = 8;
