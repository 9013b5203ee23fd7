/*
 * Gson fills the private fields by reflection, so the class offers only getters. UserApi wraps it
 * in ResponseData, so the record sits at data.data in the JSON, and its picture is nested one
 * level deeper in infoPicPath.
 */
package com.ralvavio.xiaowei.api.response;

/**
 * The saved education record.
 */
public class get_Learn {
    /**
     * Null when the answer has no inner data object, so callers of getData must check it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String school;
        private String grade;
        private String address;
        private String province;
        private String city;
        private String town;
        /**
         * This is an object, not a string: the picture address is reached as
         * getInfoPicPath().getUrl(), and either step can be null.
         */
        private InfoPicPathBean infoPicPath;

        public String getSchool() {
            return school;
        }

        public String getGrade() {
            return grade;
        }

        public String getAddress() {
            return address;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getTown() {
            return town;
        }

        public InfoPicPathBean getInfoPicPath() {
            return infoPicPath;
        }
    }

    public static class InfoPicPathBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
