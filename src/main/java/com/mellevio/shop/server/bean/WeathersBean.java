/*
 * Mirrors a result nested three levels deep: the outer bean holds a DataBean, which holds a
 * WeatherBean with seven string fields. Each level only stores what its setters are given and
 * returns it from its getters. Nothing here fills in defaults, so a reader stepping through data
 * and then weather must check each for null.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

public class WeathersBean extends Basebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Middle level; weather stays null until it is set.
     */
    public static class DataBean extends Basebean {
        private WeatherBean weather;

        public WeatherBean getWeather() {
            return weather;
        }

        public void setWeather(WeatherBean weather) {
            this.weather = weather;
        }

        /**
         * All seven values, including high, low and wendu, are kept as strings, so nothing here
         * parses or checks any number in them; a caller that needs arithmetic must convert them
         * itself.
         */
        public static class WeatherBean extends Basebean {
            private String city;
            private String fengli;
            private String fengxiang;
            private String high;
            private String low;
            private String type;
            private String wendu;

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getFengli() {
                return fengli;
            }

            public void setFengli(String fengli) {
                this.fengli = fengli;
            }

            public String getFengxiang() {
                return fengxiang;
            }

            public void setFengxiang(String fengxiang) {
                this.fengxiang = fengxiang;
            }

            public String getHigh() {
                return high;
            }

            public void setHigh(String high) {
                this.high = high;
            }

            public String getLow() {
                return low;
            }

            public void setLow(String low) {
                this.low = low;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getWendu() {
                return wendu;
            }

            public void setWendu(String wendu) {
                this.wendu = wendu;
            }
        }
    }
}
