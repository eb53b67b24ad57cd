/*
 * Groups one score row, an icon sprite plus user and score text, and attaches all three to the
 * given scene as soon as it is built. Calling remove later queues their detachment from that same
 * scene on the engine's update thread.
 */
package gallera.games.anindiegame;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;

public class ScoreRecord {

        public Sprite Icon;
        public Text Score;
        public Text User;
        public Scene Scene;


        public ScoreRecord(Sprite icon, Text user, Text score, Scene scene){

                this.Icon =     icon;
                this.User =     user;
                this.Score =    score;
                this.Scene =    scene;

                // Attach the text and sprites to the scene
                this.Scene.attachChild(this.Icon);
                this.Scene.attachChild(this.User);
                this.Scene.attachChild(this.Score);

        }

        /**
         * The detach is queued with runOnUpdateThread rather than done at once, so it runs on the
         * engine's update thread, where the scene is drawn and changed.
         */
        public void remove(Engine engine){
                engine.runOnUpdateThread(new Runnable() {

                                // Detach the text and sprites from the scene
                                @Override
                                public void run() {
                                        Scene.detachChild(Icon);
                                        Scene.detachChild(User);
                                        Scene.detachChild(Score);
                                }
                        }
                );
        }
}
