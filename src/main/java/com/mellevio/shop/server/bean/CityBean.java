/*
 * Holds a city list grouped by initial letter: DataBean keeps one list per letter, each typed by
 * its own empty subclass of CityItemBean, which carries code, name and pinyin strings. There are
 * 22 lists, A to Z without I, O, U and V, so no city can be filed under those four letters. A
 * caller that wants every city must call all 22 getters and skip the null ones.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

import java.util.List;

public class CityBean extends Basebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Each list field is named by a single capital letter and stays null until its setter runs, so
     * an absent letter group reads as null, not as an empty list.
     */
    public static class DataBean extends Basebean {
        /**
         * Each letter has its own element type, but all of them share CityItemBean's members. Java
         * generics are invariant, so a List<ABean> is not a List<CityItemBean>; code that handles
         * any group the same way should take List<? extends CityItemBean>, so that for example
         * getJ() and getK() can be read through one loop.
         */
        private List<ABean> A;
        private List<BBean> B;
        private List<CBean> C;
        private List<DBean> D;
        private List<EBean> E;
        private List<FBean> F;
        private List<GBean> G;
        private List<HBean> H;
        private List<JBean> J;
        private List<KBean> K;
        private List<LBean> L;
        private List<MBean> M;
        private List<NBean> N;
        private List<PBean> P;
        private List<QBean> Q;
        private List<RBean> R;
        private List<SBean> S;
        private List<TBean> T;
        private List<WBean> W;
        private List<XBean> X;
        private List<YBean> Y;
        private List<ZBean> Z;

        /**
         * Returns the stored reference, so a caller that changes the list changes this bean's A
         * group too.
         */
        public List<ABean> getA() {
            return A;
        }

        /**
         * Stores the given list itself, not a copy, so later edits to that list show up through
         * getA(); the same holds for every letter setter.
         */
        public void setA(List<ABean> A) {
            this.A = A;
        }

        public List<BBean> getB() {
            return B;
        }

        public void setB(List<BBean> B) {
            this.B = B;
        }

        public List<CBean> getC() {
            return C;
        }

        public void setC(List<CBean> C) {
            this.C = C;
        }

        public List<DBean> getD() {
            return D;
        }

        public void setD(List<DBean> D) {
            this.D = D;
        }

        public List<EBean> getE() {
            return E;
        }

        public void setE(List<EBean> E) {
            this.E = E;
        }

        public List<FBean> getF() {
            return F;
        }

        public void setF(List<FBean> F) {
            this.F = F;
        }

        public List<GBean> getG() {
            return G;
        }

        public void setG(List<GBean> G) {
            this.G = G;
        }

        public List<HBean> getH() {
            return H;
        }

        public void setH(List<HBean> H) {
            this.H = H;
        }

        public List<JBean> getJ() {
            return J;
        }

        public void setJ(List<JBean> J) {
            this.J = J;
        }

        public List<KBean> getK() {
            return K;
        }

        public void setK(List<KBean> K) {
            this.K = K;
        }

        public List<LBean> getL() {
            return L;
        }

        public void setL(List<LBean> L) {
            this.L = L;
        }

        public List<MBean> getM() {
            return M;
        }

        public void setM(List<MBean> M) {
            this.M = M;
        }

        public List<NBean> getN() {
            return N;
        }

        public void setN(List<NBean> N) {
            this.N = N;
        }

        public List<PBean> getP() {
            return P;
        }

        public void setP(List<PBean> P) {
            this.P = P;
        }

        public List<QBean> getQ() {
            return Q;
        }

        public void setQ(List<QBean> Q) {
            this.Q = Q;
        }

        public List<RBean> getR() {
            return R;
        }

        public void setR(List<RBean> R) {
            this.R = R;
        }

        public List<SBean> getS() {
            return S;
        }

        public void setS(List<SBean> S) {
            this.S = S;
        }

        public List<TBean> getT() {
            return T;
        }

        public void setT(List<TBean> T) {
            this.T = T;
        }

        public List<WBean> getW() {
            return W;
        }

        public void setW(List<WBean> W) {
            this.W = W;
        }

        public List<XBean> getX() {
            return X;
        }

        public void setX(List<XBean> X) {
            this.X = X;
        }

        public List<YBean> getY() {
            return Y;
        }

        public void setY(List<YBean> Y) {
            this.Y = Y;
        }

        public List<ZBean> getZ() {
            return Z;
        }

        public void setZ(List<ZBean> Z) {
            this.Z = Z;
        }

        /** A city of one letter group. */
        public static class CityItemBean extends Basebean {
            /**
             * The three values are plain strings; nothing ties pinyin to name or checks that code
             * is unique, so two cities can share a code.
             */
            private String code;
            private String name;
            private String pinyin;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPinyin() {
                return pinyin;
            }

            public void setPinyin(String pinyin) {
                this.pinyin = pinyin;
            }
        }

        /**
         * Adds nothing to CityItemBean; the subclasses from ABean to ZBean differ only by type, so
         * a city read from getA() has exactly the same code, name and pinyin members as one read
         * from getZ().
         */
        public static class ABean extends CityItemBean {
        }

        public static class BBean extends CityItemBean {
        }

        public static class CBean extends CityItemBean {
        }

        public static class DBean extends CityItemBean {
        }

        public static class EBean extends CityItemBean {
        }

        public static class FBean extends CityItemBean {
        }

        public static class GBean extends CityItemBean {
        }

        public static class HBean extends CityItemBean {
        }

        public static class JBean extends CityItemBean {
        }

        public static class KBean extends CityItemBean {
        }

        public static class LBean extends CityItemBean {
        }

        public static class MBean extends CityItemBean {
        }

        public static class NBean extends CityItemBean {
        }

        public static class PBean extends CityItemBean {
        }

        public static class QBean extends CityItemBean {
        }

        public static class RBean extends CityItemBean {
        }

        public static class SBean extends CityItemBean {
        }

        public static class TBean extends CityItemBean {
        }

        public static class WBean extends CityItemBean {
        }

        public static class XBean extends CityItemBean {
        }

        public static class YBean extends CityItemBean {
        }

        /**
         * ZBean closes the set; a new letter needs a subclass here plus a list field, getter and
         * setter in DataBean, or its cities have nowhere to go.
         */
        public static class ZBean extends CityItemBean {
        }
    }
}
