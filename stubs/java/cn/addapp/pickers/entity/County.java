// Replacement for android-pickers (cn.addapp.pickers): a county (district) of a city.
package cn.addapp.pickers.entity;

public class County extends Area {
}
