/*
 * A Processing sketch in which each mouse click, up to 40, adds a flower image that falls, spins
 * and loops one randomly chosen bell sound. Each frame, draw paints flickering rings and
 * translucent circles around the cursor. It then draws each flower, wraps any flower past y 1030
 * back to the top, and pushes overlapping flowers apart. Finally it sets each flower's size, fall
 * speed, volume and heading from its distance to the cursor. Holding a mouse button moves flowers
 * toward or away from the cursor and resizes the rings.
 */
import ddf.minim.AudioPlayer;
import ddf.minim.Minim;

import processing.core.PApplet;
import processing.core.PImage;

public class flowersFalling extends PApplet {

	DrawFlowers [] flowarray = new DrawFlowers[0];
	Minim minim;  
	AudioPlayer player;
	float sphereScale = 1;
	PImage img;
	
	public void setup () {
		// Minim must exist before any flower is built, because the flower constructor loads its
		// sound through it.
		minim = new Minim(this);
	}
	
	public void mousePressed() {
		// Clicks after the 40th flower are ignored; each flower starts at the cursor with spin 0.
		if (flowarray.length < 40) {
			flowarray =  (DrawFlowers[])append(flowarray,new DrawFlowers(mouseX, mouseY,0));
		}
	}
	
	class DrawFlowers {
		int x;
		int r;
		int g;
		int b;
		int flowerNumber;
		float inc;
		float big;
		float rotation;
		float rate; 
		float y;
		AudioPlayer player;
		PImage flower1;
		PImage flower2;
		PImage flower3;
		PImage flower4;
		PImage flower5;
		
		DrawFlowers(int xpos, int ypos, float time) {
			x = xpos;
			y = ypos;
			inc = time;
			big = 1;
			rate = random(10);
			
			// random(1,10) truncated gives 1 to 9, picking one of nine bell files.
			int file = PApplet.parseInt(random(1,10));
			player = minim.loadFile( "bell" + file + ".wav", 2048);
			player.loop();
			flower1 = loadImage("flower.png");
			flower2 = loadImage("Helianthus_divaricatus_flowers.png");
			flower3 = loadImage("Hibiscus_waimeae_flower.png");
			flower4 = loadImage("hibiscus-flowers-are.png");
			flower5 = loadImage("LoopyPetals.png");
			// random(5) truncated gives 0 to 4, so flowerNumber is 1 to 5, matching the five image
			// branches below.
			flowerNumber = PApplet.parseInt(random(5)) + 1;
		}

		public void drawFlower () {

			stroke (r, g, b);
			smooth();
			strokeWeight (2);
			// The fall step and the spin step both scale with rate, so a flower falls and wobbles
			// faster together.
			y += 1 * rate;
			pushMatrix();
			translate (x,y);
			rotate(rotation);
			rotate(inc * 0.34f);
			scale (big + 1);
			inc += 0.05f * rate;
			pushMatrix();
			// cos(inc) swings the image back and forth by up to one radian around its heading.
			rotate(cos(inc));
				pushMatrix();
				translate (5, -4);
				rotate(-atan(25f/12f) + 1.2f);
				if(flowerNumber == 1) {
					image (flower1,0,0,17,24);
				}
				if(flowerNumber == 2) {
					image (flower2,0,0,25,25);
				}
				if(flowerNumber == 3) {
					image (flower3,0,0,25,21);
				}
				if(flowerNumber == 4) {
					image (flower4,0,0,25,11);
				}
				if(flowerNumber == 5) {
					image (flower5,0,0,34,18);
				}
				popMatrix();
			popMatrix();
			popMatrix();
			
			
		}
		public int getX() {
			return x;
		}
		public float getY() {
			return y;
		}
		public void resetY() {
			y = -30;
		}
		
		public void setBig(float big) {
			this.big = big;
		}
		public void setR(int r) {
			this.r = r;
		}
		public void setG(int g) {
			this.g = g;
		}
		public void setB(int b) {
			this.b = b;
		}
		
		public void setRotation(float rotation) {
			this.rotation = rotation;
		}
		
		public void movePosTowards() {
			
			// Moves left while right of the cursor, then rises while below it; once level or
			// above, it drifts right or falls instead.
			if (x > mouseX) {
				x = x - 3;
			} 
	  		if (y > mouseY) {
	   			y -= 1 * rate;
	 		} else {
	  			if (x <= mouseX) {
	    			x += 3;
	  			} else {
	    			if (y <= mouseY) {
	      				y += 1 * rate;
	    			}
	  			}
			}
		}
		
		public void movePosAway() {
			if (x > mouseX) {
				x += 3;
			} 
		  	if (y > mouseY) {
		    	y += 4;
		 	} else {
		  		if (x <= mouseX) {
		    		x -= 3;
		  		} else {
		    		if (y <= mouseY) {
		      			y -= 4;
		    		}
		  		}  
			}
		}
		
		public void moveAwayFromGuys (DrawFlowers guy) {
			
			// Within 15 px, the flower steps one pixel away on each axis; a flower compared with
			// itself has no differing axis, so it does not move.
			int xdis = abs(x - guy.x);
			float ydis = abs(y - guy.y);
			float dis = sqrt(xdis * xdis + ydis * ydis);
			if (dis <= 15) {
					if ( guy.x < x) {
						x++;
					}
					if ( guy.x > x) {
						x--;
					}
					if ( guy.y < y) {
						y += 1f;
					}
					if ( guy.y > y) {
						y -= 1f;
					}
			}
		}
		
		public void setRate(float rate) {
			this.rate = rate;
			// Gain is in decibels: rate 1 gives 0, rate 2 gives -10, and rate 0 gives +10.
			player.setGain(-10 * (rate - 1));
		}
			
	}
	
	public void draw() {
		background (238,131,234);
		
		// draws the flickering rings around the cursor
		for (int i=600; i >= 0 ; i -= 20) { 
			// (i - 20)/580 runs from 1 at i=600 to slightly below 0 at i=0, so the outer rings
			// flicker most. With sphereScale 0.5, red varies from 238 down to about 110.
			int r = (int)(238f - (i - 20)/580f * random(256  * abs (sphereScale)));
			int g = (int)(131f - (i - 20)/580f * random(256  * abs (sphereScale)));
			int b = (int)(234f - (i - 20)/580f * random(256  * abs (sphereScale)));
			noFill();
			strokeWeight(20);
			stroke (r, g, b );
			// click on mouse button to make spheres grow bigger or smaller
			if (mousePressed) {
				if (mouseButton == LEFT) {
					sphereScale = -0.5f;
				}
				if (mouseButton == RIGHT) {
					sphereScale = 0.5f;
				}
			}
			// There are 31 rings per frame, so sphereScale decays about 14% per frame, and the
			// rings settle back to their plain size and background colour.
			sphereScale *= 0.995f;
			ellipse (mouseX, mouseY, i * (sphereScale + 1), i * (sphereScale + 1));
		}
		
		// draws the blue balls
		for (int i=300; i >= 0; i -= 20) {
			int r = (int)(100f - i/300f * 100);
			int g = (int)(200f - i/300f * 100);
			int b = (int)(200f - i/300f * 100);
			noFill();
			strokeWeight(20);
			stroke(r, g, b, 50);
			ellipse ( mouseX, mouseY, i, i );
		}
		
		for (int i = 0; i < flowarray.length; i++) {
			flowarray[i].drawFlower();
			// The window is 1000 px tall, so the flower is fully off screen before it wraps.
			if (flowarray[i].getY() >= 1030) {
				   flowarray[i].resetY();
			}
		}
		
		for (int i = 0; i < flowarray.length; i++) {
			for (int j = 0; j < flowarray.length; j++) {
				
				flowarray[i].moveAwayFromGuys(flowarray[j]); // makes flowers move away from other flowers
			}
			int closeX = flowarray[i].getX();
			float closeY = flowarray[i].getY();
			int xdis = abs(mouseX - closeX);
			float ydis = abs(mouseY - closeY);
			float dis = sqrt(xdis * xdis + ydis * ydis);
			// Example: with the cursor 500 px away, big is 0.5³ = 0.125 and the scale is 1.125.
			flowarray[i].setBig(pow(((1000 - dis)/1000f),3));
			if (dis < 5) {
			flowarray[i].setRate(0);
			} else {
				// Fall speed grows with distance: rate is 1 at the cursor and 16 at 1000 px.
				flowarray[i].setRate(pow((1000 + dis) / 1000, 4));
			}
			flowarray[i].setR(15);
			flowarray[i].setG(20);
			flowarray[i].setB(55);
			// click and hold on mouse button to make flowers move toward or away from curser
			if (mousePressed) {
				if (mouseButton == LEFT) {
					flowarray[i].movePosTowards();
				}
				if (mouseButton == RIGHT) {
					flowarray[i].movePosAway();
				}
			}	

			// Keeps dis above zero so ydis/dis below never divides by zero.
			if (dis==0) {
				dis += 0.01f;
			}
			
			// to find the direction of the curser and petals
			if (mouseY < closeY && mouseX >= closeX) {
				flowarray[i].setRotation(  -asin(ydis/dis)  );
			} else {
				if (mouseX < closeX && mouseY < closeY) {
					flowarray[i].setRotation( PI + asin(  abs(ydis/dis) )   );
				} else {
					if (mouseX < closeX) {
					flowarray[i].setRotation(  PI - asin(ydis/dis)  );
					} else {
						flowarray[i].setRotation(  asin(ydis/dis)  );
					}
				}
			}
		}
	}
	
	@Override
	public void stop()
	{
	if (player != null) {
		player.close();
	}
	minim.stop();

	super.stop();

	}
	
	public void settings() {
	   size(1600,1000);
	}
	   
	public static void main(String[] passedArgs) {
	   String[] appletArgs = new String[] { "flowersFalling" };
	   if (passedArgs != null) {
	     PApplet.main(concat(appletArgs, passedArgs));
	   } else {
	     PApplet.main(appletArgs);
	   }
	}


}
