-- Schema of the bundled event list (asset NestedAppDB.mp3): one row per selectable event context.
CREATE TABLE "QMDatabases" ("_id" INTEGER PRIMARY KEY, "qmDatabaseId" TEXT, "shortName" TEXT, "fullName" TEXT, "description" TEXT, "category" TEXT, "timeZone" TEXT, "foreground1Colour" TEXT, "foreground2Colour" TEXT, "backgroundColour" TEXT, "header1Colour" TEXT, "header2Colour" TEXT);
