/*
 * Holds a user account record as a code, a message and a nested data object of 52 public fields
 * covering identity, contact, photos, signup and login history, units, time zone and body
 * measures. Every field can be read or written directly or through a getter and setter pair, and
 * both routes touch the same storage without checks. AutoLoginRunnable stores an instance from the
 * user DAO in AppConfig.userProfile and reads Data.UserId from it to start an upload.
 */
package com.belsavex.ichoicespo2.entity;

public class UserProfile {
    /**
     * Plain int, 0 on a new instance; nothing in this class checks it.
     */
    public int Code;
    /**
     * Stays null until set; AutoLoginRunnable reads Data.UserId inside its try block, so a null
     * here throws an exception that its catch only prints.
     */
    public InData Data;
    public String Message;

    /**
     * Static nested, so new UserProfile.InData() works with no enclosing UserProfile and instances
     * can be built on their own.
     */
    public static class InData {
        /**
         * String fields start null, numeric ones at 0 or 0.0 and booleans at false until assigned.
         */
        public String AboutMe;
        public int BPUnitSystem;
        /**
         * Birthday, SignupDate, SignupDateTime, LastLoginDateTime, LastUpdateTime and UtcNow are
         * strings, so no date parsing or format check happens in this class.
         */
        public String Birthday;
        public String City;
        /**
         * CountryId and CountryName are stored independently; nothing keeps them in step.
         */
        public int CountryId;
        public String CountryName;
        /**
         * Read through isDelState and written through setDelState.
         */
        public boolean DelState;
        public String Email;
        public String FullName;
        /**
         * Stored as a plain int with no mapping to labels in this class.
         */
        public int Gender;
        /**
         * Height, Weight, StartWeight and the stride lengths are doubles with no unit attached;
         * the separate unit-system ints sit beside them.
         */
        public double Height;
        /**
         * Id and UserId are separate ints; AutoLoginRunnable uses UserId, not Id.
         */
        public int Id;
        /**
         * Exposed as isValidEmail and setValidEmail, dropping the Is prefix from the accessor
         * names.
         */
        public boolean IsValidEmail;
        public String LastLoginDateTime;
        /**
         * LastLoginIP and SignupIP are plain strings with no address validation.
         */
        public String LastLoginIP;
        public String LastUpdateTime;
        public int LengthShowUnitSystem;
        public String LinkId;
        /**
         * LoginTimes, RecordCount and UnreadMessageNum are ints with no upper bound here; adding
         * one past Integer.MAX_VALUE would wrap to a negative number.
         */
        public int LoginTimes;
        public String NickName;
        public String Password;
        /**
         * Photo100x100, Photo200x200, Photo200x2001 and Photo500x400 each have their own getter
         * and setter; none is derived from another.
         */
        public String Photo100x100;
        public String Photo200x200;
        public String Photo200x2001;
        public String Photo500x400;
        public String PhotoExtension;
        public String PostalCode;
        public String ProfileItemVisitLevelSeries;
        public int RecordCount;
        public double RunningStrideLength;
        public String ShortName;
        public String SignupDate;
        public String SignupDateTime;
        public String SignupIP;
        public double StartWeight;
        public double StrideLength;
        /**
         * Int here, as in the sync status fields of OxLog and RealTimeSpo2.
         */
        public int SyncStatus;
        public int TemperatureUnit;
        /**
         * A double, unlike the int TimeZoneId beside it.
         */
        public double TimeDifference;
        public int TimeSystem;
        /**
         * TimeZoneId and TimeZoneName are stored independently; nothing keeps them in step.
         */
        public int TimeZoneId;
        public String TimeZoneName;
        /**
         * TokenID is only stored here; AutoLoginRunnable takes its token from the user DAO, not
         * from this field.
         */
        public String TokenID;
        /**
         * Uid is a String, separate from the int Id and UserId fields.
         */
        public String Uid;
        public int UnreadMessageNum;
        /**
         * UserGroupId and UserStatus are bare ints; any value is accepted.
         */
        public int UserGroupId;
        /**
         * AutoLoginRunnable turns this into a string with "" + UserId, so 1234 becomes "1234" and
         * an unset value becomes "0".
         */
        public int UserId;
        public int UserStatus;
        public String UtcNow;
        public double Weight;
        public int WeightShowUnitSystem;
        /**
         * Lower-case name, read and written through getSubscribe and setSubscribe.
         */
        public int subscribe;

        /**
         * Getters return the field as stored, so an unset String comes back null rather than
         * empty.
         */
        public String getAboutMe() {
            return this.AboutMe;
        }

        public int getBPUnitSystem() {
            return this.BPUnitSystem;
        }

        public String getBirthday() {
            return this.Birthday;
        }

        public String getCity() {
            return this.City;
        }

        public int getCountryId() {
            return this.CountryId;
        }

        public String getCountryName() {
            return this.CountryName;
        }

        public String getEmail() {
            return this.Email;
        }

        public String getFullName() {
            return this.FullName;
        }

        public int getGender() {
            return this.Gender;
        }

        public double getHeight() {
            return this.Height;
        }

        public int getId() {
            return this.Id;
        }

        public String getLastLoginDateTime() {
            return this.LastLoginDateTime;
        }

        public String getLastLoginIP() {
            return this.LastLoginIP;
        }

        public String getLastUpdateTime() {
            return this.LastUpdateTime;
        }

        public int getLengthShowUnitSystem() {
            return this.LengthShowUnitSystem;
        }

        public String getLinkId() {
            return this.LinkId;
        }

        public int getLoginTimes() {
            return this.LoginTimes;
        }

        /**
         * NickName, FullName and ShortName each have their own field; no getter derives one from
         * another.
         */
        public String getNickName() {
            return this.NickName;
        }

        public String getPassword() {
            return this.Password;
        }

        public String getPhoto100x100() {
            return this.Photo100x100;
        }

        public String getPhoto200x200() {
            return this.Photo200x200;
        }

        public String getPhoto200x2001() {
            return this.Photo200x2001;
        }

        public String getPhoto500x400() {
            return this.Photo500x400;
        }

        public String getPhotoExtension() {
            return this.PhotoExtension;
        }

        public String getPostalCode() {
            return this.PostalCode;
        }

        public String getProfileItemVisitLevelSeries() {
            return this.ProfileItemVisitLevelSeries;
        }

        public int getRecordCount() {
            return this.RecordCount;
        }

        public double getRunningStrideLength() {
            return this.RunningStrideLength;
        }

        public String getShortName() {
            return this.ShortName;
        }

        public String getSignupDate() {
            return this.SignupDate;
        }

        public String getSignupDateTime() {
            return this.SignupDateTime;
        }

        public String getSignupIP() {
            return this.SignupIP;
        }

        public double getStartWeight() {
            return this.StartWeight;
        }

        /**
         * Getters have no side effects, so calling them repeatedly or in any order returns the
         * same stored value.
         */
        public double getStrideLength() {
            return this.StrideLength;
        }

        public int getSubscribe() {
            return this.subscribe;
        }

        public int getSyncStatus() {
            return this.SyncStatus;
        }

        public int getTemperatureUnit() {
            return this.TemperatureUnit;
        }

        public double getTimeDifference() {
            return this.TimeDifference;
        }

        public int getTimeSystem() {
            return this.TimeSystem;
        }

        public int getTimeZoneId() {
            return this.TimeZoneId;
        }

        public String getTimeZoneName() {
            return this.TimeZoneName;
        }

        /**
         * Returns the field the public TokenID holds, so a direct assignment to TokenID shows here
         * too.
         */
        public String getTokenID() {
            return this.TokenID;
        }

        public String getUid() {
            return this.Uid;
        }

        public int getUnreadMessageNum() {
            return this.UnreadMessageNum;
        }

        public int getUserGroupId() {
            return this.UserGroupId;
        }

        /**
         * Same value AutoLoginRunnable reads through the public field instead of this getter.
         */
        public int getUserId() {
            return this.UserId;
        }

        public int getUserStatus() {
            return this.UserStatus;
        }

        public String getUtcNow() {
            return this.UtcNow;
        }

        public double getWeight() {
            return this.Weight;
        }

        public int getWeightShowUnitSystem() {
            return this.WeightShowUnitSystem;
        }

        /**
         * Boolean getters use the is prefix; the other getters use get.
         */
        public boolean isDelState() {
            return this.DelState;
        }

        /**
         * Returns IsValidEmail despite the shorter name.
         */
        public boolean isValidEmail() {
            return this.IsValidEmail;
        }

        /**
         * Setters store the argument as is, with no trimming, range check or null check, so
         * negative weights or null names pass through.
         */
        public void setAboutMe(String aboutMe) {
            this.AboutMe = aboutMe;
        }

        public void setBPUnitSystem(int bpUnitSystem) {
            this.BPUnitSystem = bpUnitSystem;
        }

        public void setBirthday(String birthday) {
            this.Birthday = birthday;
        }

        public void setCity(String city) {
            this.City = city;
        }

        public void setCountryId(int countryId) {
            this.CountryId = countryId;
        }

        public void setCountryName(String countryName) {
            this.CountryName = countryName;
        }

        public void setDelState(boolean delState) {
            this.DelState = delState;
        }

        public void setEmail(String email) {
            this.Email = email;
        }

        public void setFullName(String fullName) {
            this.FullName = fullName;
        }

        public void setGender(int gender) {
            this.Gender = gender;
        }

        /**
         * Accepts any double, including negative or NaN values.
         */
        public void setHeight(double height) {
            this.Height = height;
        }

        public void setId(int id) {
            this.Id = id;
        }

        public void setLastLoginDateTime(String lastLoginDateTime) {
            this.LastLoginDateTime = lastLoginDateTime;
        }

        public void setLastLoginIP(String lastLoginIP) {
            this.LastLoginIP = lastLoginIP;
        }

        public void setLastUpdateTime(String lastUpdateTime) {
            this.LastUpdateTime = lastUpdateTime;
        }

        public void setLengthShowUnitSystem(int lengthShowUnitSystem) {
            this.LengthShowUnitSystem = lengthShowUnitSystem;
        }

        public void setLinkId(String linkId) {
            this.LinkId = linkId;
        }

        public void setLoginTimes(int loginTimes) {
            this.LoginTimes = loginTimes;
        }

        public void setNickName(String nickName) {
            this.NickName = nickName;
        }

        public void setPassword(String password) {
            this.Password = password;
        }

        public void setPhoto100x100(String photo100x100) {
            this.Photo100x100 = photo100x100;
        }

        public void setPhoto200x200(String photo200x200) {
            this.Photo200x200 = photo200x200;
        }

        public void setPhoto200x2001(String photo200x2001) {
            this.Photo200x2001 = photo200x2001;
        }

        public void setPhoto500x400(String photo500x400) {
            this.Photo500x400 = photo500x400;
        }

        public void setPhotoExtension(String photoExtension) {
            this.PhotoExtension = photoExtension;
        }

        public void setPostalCode(String postalCode) {
            this.PostalCode = postalCode;
        }

        public void setProfileItemVisitLevelSeries(String profileItemVisitLevelSeries) {
            this.ProfileItemVisitLevelSeries = profileItemVisitLevelSeries;
        }

        public void setRecordCount(int recordCount) {
            this.RecordCount = recordCount;
        }

        public void setRunningStrideLength(double runningStrideLength) {
            this.RunningStrideLength = runningStrideLength;
        }

        public void setShortName(String shortName) {
            this.ShortName = shortName;
        }

        public void setSignupDate(String signupDate) {
            this.SignupDate = signupDate;
        }

        public void setSignupDateTime(String signupDateTime) {
            this.SignupDateTime = signupDateTime;
        }

        public void setSignupIP(String signupIP) {
            this.SignupIP = signupIP;
        }

        public void setStartWeight(double startWeight) {
            this.StartWeight = startWeight;
        }

        public void setStrideLength(double strideLength) {
            this.StrideLength = strideLength;
        }

        public void setSubscribe(int subscribe) {
            this.subscribe = subscribe;
        }

        public void setSyncStatus(int syncStatus) {
            this.SyncStatus = syncStatus;
        }

        public void setTemperatureUnit(int temperatureUnit) {
            this.TemperatureUnit = temperatureUnit;
        }

        public void setTimeDifference(double timeDifference) {
            this.TimeDifference = timeDifference;
        }

        public void setTimeSystem(int timeSystem) {
            this.TimeSystem = timeSystem;
        }

        public void setTimeZoneId(int timeZoneId) {
            this.TimeZoneId = timeZoneId;
        }

        public void setTimeZoneName(String timeZoneName) {
            this.TimeZoneName = timeZoneName;
        }

        /**
         * Changes only this object's field; the token AutoLoginRunnable reads from the user DAO is
         * not written by this setter.
         */
        public void setTokenID(String tokenID) {
            this.TokenID = tokenID;
        }

        public void setUid(String uid) {
            this.Uid = uid;
        }

        public void setUnreadMessageNum(int unreadMessageNum) {
            this.UnreadMessageNum = unreadMessageNum;
        }

        public void setUserGroupId(int userGroupId) {
            this.UserGroupId = userGroupId;
        }

        /**
         * When this object is the one AutoLoginRunnable reads, the value stored here becomes the
         * id string it passes to uploadData.
         */
        public void setUserId(int userId) {
            this.UserId = userId;
        }

        public void setUserStatus(int userStatus) {
            this.UserStatus = userStatus;
        }

        public void setUtcNow(String utcNow) {
            this.UtcNow = utcNow;
        }

        /**
         * Writes IsValidEmail; the name drops the Is prefix.
         */
        public void setValidEmail(boolean validEmail) {
            this.IsValidEmail = validEmail;
        }

        public void setWeight(double weight) {
            this.Weight = weight;
        }

        public void setWeightShowUnitSystem(int weightShowUnitSystem) {
            this.WeightShowUnitSystem = weightShowUnitSystem;
        }

        /**
         * Lists all 52 fields, starting with Id, UserId and NickName and following neither
         * declaration nor alphabetical order; strings are quoted, so a null nickname prints
         * NickName='null'.
         */
        public String toString() {
            return "InData{Id=" + this.Id + ", UserId=" + this.UserId + ", NickName='" + this.NickName + '\'' + ", Gender=" + this.Gender + ", Weight=" + this.Weight + ", WeightShowUnitSystem=" + this.WeightShowUnitSystem + ", Height=" + this.Height + ", Photo100x100='" + this.Photo100x100 + '\'' + ", Photo200x200='" + this.Photo200x200 + '\'' + ", Photo200x2001='" + this.Photo200x2001 + '\'' + ", Photo500x400='" + this.Photo500x400 + '\'' + ", PhotoExtension='" + this.PhotoExtension + '\'' + ", Birthday='" + this.Birthday + '\'' + ", SignupDateTime='" + this.SignupDateTime + '\'' + ", LastLoginDateTime='" + this.LastLoginDateTime + '\'' + ", Email='" + this.Email + '\'' + ", TokenID='" + this.TokenID + '\'' + ", SyncStatus=" + this.SyncStatus + ", SignupDate='" + this.SignupDate + '\'' + ", Uid='" + this.Uid + '\'' + ", AboutMe='" + this.AboutMe + '\'' + ", BPUnitSystem=" + this.BPUnitSystem + ", City='" + this.City + '\'' + ", CountryId=" + this.CountryId + ", CountryName='" + this.CountryName + '\'' + ", DelState=" + this.DelState + ", FullName='" + this.FullName + '\'' + ", IsValidEmail=" + this.IsValidEmail + ", LastLoginIP='" + this.LastLoginIP + '\'' + ", LastUpdateTime='" + this.LastUpdateTime + '\'' + ", LengthShowUnitSystem=" + this.LengthShowUnitSystem + ", LinkId='" + this.LinkId + '\'' + ", LoginTimes=" + this.LoginTimes + ", Password='" + this.Password + '\'' + ", PostalCode='" + this.PostalCode + '\'' + ", ProfileItemVisitLevelSeries='" + this.ProfileItemVisitLevelSeries + '\'' + ", RecordCount=" + this.RecordCount + ", RunningStrideLength=" + this.RunningStrideLength + ", ShortName='" + this.ShortName + '\'' + ", SignupIP='" + this.SignupIP + '\'' + ", StartWeight=" + this.StartWeight + ", StrideLength=" + this.StrideLength + ", TemperatureUnit=" + this.TemperatureUnit + ", TimeDifference=" + this.TimeDifference + ", TimeSystem=" + this.TimeSystem + ", TimeZoneId=" + this.TimeZoneId + ", TimeZoneName='" + this.TimeZoneName + '\'' + ", UnreadMessageNum=" + this.UnreadMessageNum + ", UserGroupId=" + this.UserGroupId + ", UserStatus=" + this.UserStatus + ", UtcNow='" + this.UtcNow + '\'' + ", subscribe=" + this.subscribe + '}';
        }
    }

    /**
     * Returns 0 until setCode or a direct field write runs.
     */
    public int getCode() {
        return this.Code;
    }

    /**
     * Returns the same InData reference held in Data, so changes made through it show in this
     * object.
     */
    public InData getData() {
        return this.Data;
    }

    /**
     * Returns null until set.
     */
    public String getMessage() {
        return this.Message;
    }

    public void setCode(int code) {
        this.Code = code;
    }

    /**
     * Stores the reference without copying; passing null clears Data.
     */
    public void setData(InData inData) {
        this.Data = inData;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    /**
     * Embeds InData's full toString, or Data=null when unset, between Code and Message.
     */
    public String toString() {
        return "UserProfile{Code=" + this.Code + ", Data=" + this.Data + ", Message='" + this.Message + '\'' + '}';
    }
}
