// Stand-in for net.minecraft.server (written for this project's console server, not the real one).
package net.minecraft.server.v1_8_R3;

public class WorldBorder {
    private double size = 6.0E7D;
    private double centerX;
    private double centerZ;
    private double damageAmount = 0.2D;
    private double damageBuffer = 5.0D;
    private int warningDistance = 5;
    private int warningTime = 15;

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public double getCenterX() {
        return centerX;
    }

    public double getCenterZ() {
        return centerZ;
    }

    public void setCenter(double x, double z) {
        this.centerX = x;
        this.centerZ = z;
    }

    public double getDamageAmount() {
        return damageAmount;
    }

    public void setDamageAmount(double amount) {
        this.damageAmount = amount;
    }

    public double getDamageBuffer() {
        return damageBuffer;
    }

    public void setDamageBuffer(double buffer) {
        this.damageBuffer = buffer;
    }

    public int getWarningDistance() {
        return warningDistance;
    }

    public void setWarningDistance(int distance) {
        this.warningDistance = distance;
    }

    public int getWarningTime() {
        return warningTime;
    }

    public void setWarningTime(int time) {
        this.warningTime = time;
    }
}
