/*
 * Base type for row items: default x zero, no-op scene attach.
 */
package com.syterel.gobananasmgb.customs;

import org.anddev.andengine.entity.scene.Scene;

public class Fruit {
    public float getX(){
        return 0;
    }

    public void addToScene(Scene scene){}
}
