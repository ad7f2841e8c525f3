/**
 * Moves a sprite in 8.8 fixed point: setPosition and translate shift whole pixels left by 8 bits,
 * and move adds the per-step velocity that setAngle sets as speed times MathUtil's cosine and
 * sine. Because that velocity is cached, it follows a new speed only after setAngle runs again.
 * copyFrom takes the other sprite's base data and motion settings, resets timer and rereads the
 * frame size from frame 0.
 */
public final class MovingSprite extends Actor {
  int x;
  int y;
  int frameWidth;
  int frameHeight;
  int count;
  byte kind;
  String name;
  String label;
  byte speed;
  byte group;
  byte mode;
  int timer;
  int angle;
  private byte angleStep;
  private int dx;
  private int dy;

  public final void setPosition(int newX, int newY) {
    this.x = newX << 8;
    this.y = newY << 8;
  }

  public final void move() {
    this.x += this.dx;
    this.y += this.dy;
  }

  public final void translate(int offX, int offY) {
    this.x += offX << 8;
    this.y += offY << 8;
  }

  public final void setAngle(int angle) {
    this.angle = angle;
    this.dx = this.speed * MathUtil.cos(angle);
    this.dy = this.speed * MathUtil.sin(angle);
  }

  public final void loadSprite(String path) {
    super.load(path);
    this.frameWidth = super.frameWidth(0);
    this.frameHeight = super.frameHeight(0);
  }

  public final void copyFrom(MovingSprite other) {
    super.copyFrom(other);
    this.speed = other.speed;
    this.kind = other.kind;
    this.angleStep = other.angleStep;
    this.mode = other.mode;
    this.timer = 0;
    this.frameWidth = super.frameWidth(0);
    this.frameHeight = super.frameHeight(0);
  }
}
