# H2's full-text index on the normalized text of the translations, created once with the database
CREATE ALIAS IF NOT EXISTS FT_INIT FOR "org.h2.fulltext.FullText.init"
CALL FT_INIT()
CALL CASE WHEN NOT EXISTS(SELECT * FROM FT.INDEXES WHERE TABLE = 'TRANSLATION') THEN FT_CREATE_INDEX('PUBLIC', 'TRANSLATION', 'NORMALIZEDVALUE') END
