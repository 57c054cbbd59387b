package mirevel.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

//框架在配置完成后调用该方法
@Retention(RetentionPolicy.RUNTIME)
public @interface AfterConfig {
}
