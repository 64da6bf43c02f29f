package com.lanrobex.office.powerpoint.format;

/**
 * Marks a paragraph without a bullet.
 */
public final class NoBullet extends BulletInfo {

    public NoBullet() {
        super("");
    }
}
