// Stand-in for net.minecraft.server (written for this project's console server, not the real one).
package net.minecraft.server.v1_8_R3;

public class WorldBorder {
    private double size = 6.0E7D;
    private double centerX;
    private double centerZ;
    private double damageAmount = 0.2D;
    private double damageBuffer = 5.0D;

    public double getSize() {
        return size;
    }

    /**
     * Only stores the size; the real border also notifies its listeners, which update players.
     */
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

    public void setDamageAmount(double amount) {
        this.damageAmount = amount;
    }

    public void setDamageBuffer(double buffer) {
        this.damageBuffer = buffer;
    }
}
