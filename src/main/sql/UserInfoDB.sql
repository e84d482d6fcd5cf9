-- Schema of the bundled user database (asset UserInfoDB.mp3): this device's own schedule, notes,
-- messages and survey answers. MySchedules has no qmActive: the event lists join it and filter
-- qmActive unqualified. LastServerUpdate ships with its one row, which the setter only updates.
CREATE TABLE "AttendeeEventLinks" ("_id" INTEGER PRIMARY KEY, "attendeeEventLinkId" TEXT, "attendeeId" TEXT, "eventId" TEXT);
CREATE TABLE "CompletedPolls" ("_id" INTEGER PRIMARY KEY, "completedPollId" TEXT, "surveyQuestionId" TEXT, "surveyTemplateId" TEXT, "surveyTemplateEventLinkId" TEXT, "attendeeId" TEXT);
CREATE TABLE "CompletedSurveys" ("_id" INTEGER PRIMARY KEY, "completedSurveyId" TEXT, "surveyTemplateEventLinkId" TEXT, "surveyTemplateId" TEXT, "attendeeId" TEXT);
CREATE TABLE "LastServerUpdate" ("LastServerUpdate" INTEGER);
CREATE TABLE "Messages" ("_id" INTEGER PRIMARY KEY, "messageId" TEXT, "recipientId" TEXT, "isMassMessage" INTEGER, "senderName" TEXT, "subject" TEXT, "isRead" INTEGER, "senderId" TEXT, "folderType" TEXT, "sentTime" INTEGER, "recipientName" TEXT, "body" TEXT, "sortOrder" INTEGER, "qmActive" INTEGER);
-- A message is one messageId in one folder; Message.save is a replace, which this index keys.
CREATE UNIQUE INDEX "MessagesByFolder" ON "Messages" ("messageId", "folderType");
CREATE TABLE "MyNotes" ("_id" INTEGER PRIMARY KEY, "myNoteId" TEXT, "objectId" TEXT, "objectType" TEXT, "note" TEXT, "attendeeId" TEXT, "time" INTEGER, "sortOrder" INTEGER, "qmActive" INTEGER);
CREATE TABLE "MySchedules" ("_id" INTEGER PRIMARY KEY, "myScheduleId" TEXT, "eventId" TEXT, "attendeeId" TEXT, "userAdded" TEXT, "title" TEXT, "date" TEXT, "startTime" INTEGER, "endTime" INTEGER);
CREATE TABLE "SurveyCompletes" ("_id" INTEGER PRIMARY KEY, "surveyCompleteId" TEXT, "attendeeId" TEXT, "eventId" TEXT, "surveyTemplateId" TEXT, "surveyTemplateEventLinkId" TEXT, "surveyQuestionId" TEXT);
INSERT INTO "LastServerUpdate" VALUES (0);
