-- Schema of the bundled conference database (asset ConferenceDB.mp3). Content arrives through the
-- update service. DatabaseParser reads these CREATE TABLE texts: one space between a column's name
-- and type, no comma inside a column definition. Each table's key column is <objectName>Id.
CREATE TABLE "Ads" ("_id" INTEGER PRIMARY KEY, "adId" TEXT);
CREATE TABLE "AdTypes" ("_id" INTEGER PRIMARY KEY, "adTypeId" TEXT);
CREATE TABLE "Articles" ("_id" INTEGER PRIMARY KEY, "articleId" TEXT, "title" TEXT, "description" TEXT, "pubDate" TEXT, "category" TEXT, "image" TEXT, "creator" TEXT, "link" TEXT, "sortOrder" INTEGER, "qmActive" INTEGER);
CREATE TABLE "Attendees" ("_id" INTEGER PRIMARY KEY, "attendeeId" TEXT, "firstName" TEXT, "lastName" TEXT, "salutation" TEXT, "title" TEXT, "company" TEXT, "smallImageUrl" TEXT, "mediumImageUrl" TEXT, "largeImageUrl" TEXT, "description" TEXT, "category" TEXT, "publish" INTEGER, "allowMessage" INTEGER, "allowEmail" INTEGER, "allowPhone" INTEGER, "address" TEXT, "city" TEXT, "state" TEXT, "country" TEXT, "zipCode" TEXT, "phone" TEXT, "email" TEXT, "sortOrder" INTEGER, "qmActive" INTEGER);
CREATE TABLE "AttendeeEventLinks" ("_id" INTEGER PRIMARY KEY, "attendeeEventLinkId" TEXT, "attendeeId" TEXT, "eventId" TEXT);
CREATE TABLE "BannerAds" ("_id" INTEGER PRIMARY KEY, "bannerAdId" TEXT, "company" TEXT, "title" TEXT, "link" TEXT, "smallImageUrl" TEXT, "mediumImageUrl" TEXT, "largeImageUrl" TEXT, "type" TEXT, "rotateInterval" INTEGER, "bannerType" TEXT, "sortOrder" INTEGER, "qmActive" INTEGER);
CREATE TABLE "BriefCases" ("_id" INTEGER PRIMARY KEY, "briefCaseId" TEXT, "attendeeId" TEXT, "documentId" TEXT);
CREATE TABLE "Documents" ("_id" INTEGER PRIMARY KEY, "documentId" TEXT, "categoryType" TEXT, "categoryTypeOrder" INTEGER, "description" TEXT, "documentUrl" TEXT, "eventId" TEXT, "publish" INTEGER, "smallImageUrl" TEXT, "title" TEXT, "sortOrder" INTEGER, "qmActive" INTEGER);
CREATE TABLE "Events" ("_id" INTEGER PRIMARY KEY, "eventId" TEXT, "eventDate" TEXT, "startTime" INTEGER, "endTime" INTEGER, "title" TEXT, "description" TEXT, "additional1" TEXT, "location" TEXT, "length" INTEGER, "sortOrder" INTEGER, "qmActive" INTEGER);
CREATE TABLE "EventSpeakerLinks" ("_id" INTEGER PRIMARY KEY, "eventSpeakerLinkId" TEXT, "eventId" TEXT, "speakerId" TEXT, "qmActive" INTEGER);
CREATE TABLE "EventTrackLinks" ("_id" INTEGER PRIMARY KEY, "eventTrackLinkId" TEXT, "eventId" TEXT, "trackId" TEXT);
CREATE TABLE "EventVenueLinks" ("_id" INTEGER PRIMARY KEY, "eventVenueLinkId" TEXT, "eventId" TEXT, "venueId" TEXT);
CREATE TABLE "Exhibitors" ("_id" INTEGER PRIMARY KEY, "exhibitorId" TEXT, "company" TEXT, "address" TEXT, "city" TEXT, "state" TEXT, "zipCode" TEXT, "country" TEXT, "phone" TEXT, "url" TEXT, "email" TEXT, "description" TEXT, "category" TEXT, "categorySortOrder" INTEGER, "location" TEXT, "boothNumber" TEXT, "mainContactFirstName" TEXT, "mainContactLastName" TEXT, "mainContactTitle" TEXT, "mainContactEmail" TEXT, "mainContactPhone" TEXT, "imageUrl" TEXT, "sortOrder" INTEGER, "qmActive" INTEGER);
CREATE TABLE "Gallerys" ("_id" INTEGER PRIMARY KEY, "galleryId" TEXT, "title" TEXT, "description" TEXT, "smallImageUrl" TEXT, "sortOrder" INTEGER, "qmActive" INTEGER);
CREATE TABLE "GameCategorys" ("_id" INTEGER PRIMARY KEY, "gameCategoryId" TEXT, "gameCategory" TEXT, "sortOrder" INTEGER, "qmActive" INTEGER);
CREATE TABLE "InfoBooths" ("_id" INTEGER PRIMARY KEY, "infoBoothId" TEXT, "title" TEXT, "content" TEXT, "AndroidUrl" TEXT, "type" TEXT, "publish" INTEGER, "sortOrder" INTEGER, "qmActive" INTEGER);
CREATE TABLE "Landmarks" ("_id" INTEGER PRIMARY KEY, "landmarkId" TEXT, "mapId" TEXT, "tableReference" TEXT, "tableId" TEXT, "x" INTEGER, "y" INTEGER, "radius" INTEGER);
CREATE TABLE "Literals" ("_id" INTEGER PRIMARY KEY, "literalId" TEXT, "literalKey" TEXT, "LiteralType" TEXT, "AndroidStr" TEXT, "iPhoneStr" TEXT, "BlackBerryStr" TEXT, "WP7Str" TEXT, "WebSiteStr" TEXT, "sortOrder" INTEGER, "qmActive" INTEGER);
CREATE TABLE "Maps" ("_id" INTEGER PRIMARY KEY, "mapId" TEXT, "name" TEXT, "description" TEXT, "imageURL" TEXT, "mimeType" TEXT, "resourcesId" TEXT, "sortOrder" INTEGER, "qmActive" INTEGER);
CREATE TABLE "MyAttendees" ("_id" INTEGER PRIMARY KEY, "myAttendeeId" TEXT);
CREATE TABLE "Photos" ("_id" INTEGER PRIMARY KEY, "photoId" TEXT, "galleryId" TEXT, "title" TEXT, "description" TEXT, "smallImageUrl" TEXT, "largeImageUrl" TEXT, "sortOrder" INTEGER, "qmActive" INTEGER);
CREATE TABLE "Speakers" ("_id" INTEGER PRIMARY KEY, "speakerId" TEXT, "speakerCategoryId" TEXT, "firstName" TEXT, "lastName" TEXT, "title" TEXT, "company" TEXT, "location" TEXT, "description" TEXT, "phone" TEXT, "email" TEXT, "smallImageUrl" TEXT, "mediumImageUrl" TEXT, "largeImageUrl" TEXT, "sortOrder" INTEGER, "qmActive" INTEGER);
CREATE TABLE "SpeakerCategorys" ("_id" INTEGER PRIMARY KEY, "speakerCategoryId" TEXT, "name" TEXT);
CREATE TABLE "Sponsors" ("_id" INTEGER PRIMARY KEY, "sponsorId" TEXT, "company" TEXT, "url" TEXT, "description" TEXT, "imageUrl" TEXT, "sponsorType" TEXT, "sponsorTypeOrder" INTEGER, "contactFirstName" TEXT, "contactLastName" TEXT, "contactTitle" TEXT, "contactStreet" TEXT, "contactCity" TEXT, "contactState" TEXT, "contactPostalCode" TEXT, "contactCountry" TEXT, "contactPhone" TEXT, "contactEmail" TEXT, "sortOrder" INTEGER, "qmActive" INTEGER);
CREATE TABLE "SurveyAnswers" ("_id" INTEGER PRIMARY KEY, "surveyAnswerId" TEXT, "surveyQuestionId" TEXT, "title" TEXT, "sortOrder" INTEGER);
CREATE TABLE "SurveyQuestions" ("_id" INTEGER PRIMARY KEY, "surveyQuestionId" TEXT, "surveyTemplateId" TEXT, "title" TEXT, "question" TEXT, "type" TEXT, "multipleAnswersAllowed" INTEGER, "numberOfAnswers" INTEGER, "sortOrder" INTEGER);
CREATE TABLE "SurveyTemplateEventLinks" ("_id" INTEGER PRIMARY KEY, "surveyTemplateEventLinkId" TEXT, "surveyTemplateId" TEXT, "eventId" TEXT, "title" TEXT, "sortOrder" INTEGER, "qmActive" INTEGER);
CREATE TABLE "SurveyTemplates" ("_id" INTEGER PRIMARY KEY, "surveyTemplateId" TEXT, "title" TEXT, "isPoll" INTEGER, "numberOfQuestions" INTEGER, "qmActive" INTEGER);
CREATE TABLE "Tracks" ("_id" INTEGER PRIMARY KEY, "trackId" TEXT, "title" TEXT, "description" TEXT, "sortOrder" INTEGER, "qmActive" INTEGER);
CREATE TABLE "Venues" ("_id" INTEGER PRIMARY KEY, "venueId" TEXT, "name" TEXT);
CREATE TABLE "Videos" ("_id" INTEGER PRIMARY KEY, "videoId" TEXT, "title" TEXT, "AndroidUrl" TEXT, "qmActive" INTEGER);
