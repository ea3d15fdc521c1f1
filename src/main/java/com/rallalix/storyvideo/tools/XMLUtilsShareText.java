/*
 * Applies the same reflective mapping as XMLUtils, but reads from the root's child element
 * message: each field t's class declares is set through its public String setter from the
 * like-named child of message, or to null when that child is absent.
 */
package com.rallalix.storyvideo.tools;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class XMLUtilsShareText<T> {
    public T readXML(String XMLPathAndName, T t) {
        try {
            //获得类的所有属性
            Field[] field = t.getClass().getDeclaredFields();
            //根据xml获得DOM工具类，外部实体一律解析为空
            SAXReader reader = new SAXReader();
            // Returning empty input for every entity keeps the parse from loading any external
            // resource.
            reader.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            Document doc = reader.read(new StringReader(XMLPathAndName));
            //获得根节点下参数
            Element e = doc.getRootElement().element("message");
            //初始化JavaBean类
            t = (T) t.getClass().newInstance();

            for (int j = 0; j < field.length; j++) {
                String name = field[j].getName(); // 获得属性的名字,如 age,name等
                name = name.substring(0, 1).toUpperCase() + name.substring(1); // 将属性的首字母大写

                // 将 key 值的首字母改为大写，前面添加 set 拼成 方法名，相当于要找到这个类的 setAge()方法
                Method m = t.getClass().getMethod("set" + name, String.class);

                //执行该方法,设置 t 类中 key 值是 对应的值
                m.invoke(t, e.elementText(field[j].getName()));
                System.out.println("990 -- >" + e.elementText(field[j].getName()));

            }

        } catch (Exception e) {
            // Errors are printed and swallowed; t is then the caller's object if the failure came
            // before newInstance, otherwise a partly filled new instance.
            e.printStackTrace();
        }

        return t;
    }
}
