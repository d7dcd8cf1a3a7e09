-- Schema of ichoice.db, the empty database MainActivity copies from the assets on first start.
-- Rebuild: rm -f ichoice.db && sqlite3 ichoice.db < ichoice.sql
PRAGMA page_size = 1024;
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE User (
    uid TEXT,
    sid INTEGER,
    UserId INTEGER,
    NickName TEXT,
    Gender INTEGER,
    Weight REAL,
    Height REAL,
    Birthday TEXT,
    Photo200 TEXT,
    SignupDate TEXT,
    LastUpdateTime TEXT,
    SyncStatus INTEGER,
    TokenID TEXT,
    Email TEXT,
    LengthShowUnitSystem INTEGER,
    WeightShowUnitSystem INTEGER,
    BpUnit INTEGER,
    StartWeight REAL,
    TemperatureUnit INTEGER,
    TimeDifference REAL,
    TimeSystem INTEGER
);

CREATE TABLE Device (
    DeviceId TEXT,
    ServiceUUID TEXT,
    uid TEXT,
    Type TEXT
);

CREATE TABLE OxygenLevel (
    uid TEXT UNIQUE,
    sid INTEGER,
    UserId INTEGER,
    OxygenLevel INTEGER,
    PulseRate INTEGER,
    PI REAL,
    DeviceId TEXT,
    DeviceName TEXT,
    MeasureTime TEXT,
    LastUpdateTime TEXT,
    SyncStatus INTEGER
);

CREATE TABLE RealTimeSpo2 (
    uuid TEXT,
    userId INTEGER,
    deviceId TEXT,
    deviceName TEXT,
    lastUpdateTime TEXT,
    logDateTime TEXT,
    series TEXT,
    measureStartDateTime TEXT,
    measureEndDateTime TEXT,
    syncStatus INTEGER,
    samplingRate REAL
);
